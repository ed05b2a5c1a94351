/*
 * Serializable holder for one venue entry, with five string fields: two identifiers, the venue,
 * the location and the business name. The no-argument constructor leaves every field null for
 * later setters, while the five-argument one assigns them in parameter order without checks.
 * Getters and setters only read or replace single fields.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

public class ModelVenuList implements Serializable {

    private String $id;
    private String Id;
    private String Venues;
    private String Location;
    private String BusinessName;


    public ModelVenuList() {


    }

    /**
     * Arguments are stored as given, so nulls and empty strings pass through unchanged.
     */
    public ModelVenuList(String $id, String Id, String Venues, String Location, String BusinessName) {
        this.$id = $id;
        this.Id = Id;
        this.Venues = Venues;
        this.Location = Location;
        this.BusinessName = BusinessName;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getVenues() {
        return Venues;
    }

    public void setVenues(String Venues) {
        this.Venues = Venues;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String BusinessName) {
        this.BusinessName = BusinessName;
    }
}
