/*
 * Gson reads one place into nested classes that mirror the JSON: geometry holds location, which
 * holds lat and lng. Only getters exist, so every value comes from deserialization.
 */
package com.zalbebex.buypassnow.model.google_map_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place of the search reply. Gson reads the JSON numbers lat, lng and rating into Strings.
 * opening_hours and photos are absent for many places, so they may be null.
 */
public class Results {

    @SerializedName("geometry")
    @Expose
    private Geometry geometry;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("vicinity")
    @Expose
    private String vicinity;
    /**
     * Null for places with no rating; parse the text only after checking.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("opening_hours")
    @Expose
    private OpeningHours openingHours;
    /**
     * An array, so Gson fills it from the JSON list; an empty list gives length zero, an absent
     * one null.
     */
    @SerializedName("photos")
    @Expose
    private Photos[] photos;

    public Geometry getGeometry() {
        return geometry;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getRating() {
        return rating;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public Photos[] getPhotos() {
        return photos;
    }

    /**
     * Geometry and Location are separate levels, so getGeometry().getLocation().getLat() needs a
     * null check at each step when the reply omits one.
     */
    public static class Geometry {

        @SerializedName("location")
        @Expose
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {

        @SerializedName("lat")
        @Expose
        private String lat;
        @SerializedName("lng")
        @Expose
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

    public static class OpeningHours {

        @SerializedName("open_now")
        @Expose
        private boolean openNow;

        public boolean getOpenNow() {
            return openNow;
        }
    }
}
