/*
 * Plain holder of an id, a location id and a title, each a String with a get/set pair; fields are
 * package-visible and carry no JSON annotations.
 */
package com.zalbebex.buypassnow.model;

public class VoLocationDetailsData {

    String id;
    String locationId;
    String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
