package com.zalbebex.buypassnow.nearbymap;

/**
 * Types of the place/nearbysearch reply named by ApiInterface.doPlaces and DealsFragment; no
 * member of them is read.
 */
public class PlacesPOJO {

    public static class Root {
    }

    public static class PlaceResult {
    }
}
