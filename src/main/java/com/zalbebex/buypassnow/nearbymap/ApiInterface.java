/*
 * Declares two Retrofit GET endpoints, one for a nearby place search and one for a distance matrix
 * lookup. Each returns a Call whose JSON body maps onto PlacesPOJO.Root or ResultDistanceMatrix.
 */
package com.zalbebex.buypassnow.nearbymap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * With encoded = true the values are sent as given, so callers must pass them already
     * URL-encoded.
     */
    @GET("place/nearbysearch/json?")
    Call<PlacesPOJO.Root> doPlaces(@Query(value = "type", encoded = true) String type,
                                   @Query(value = "location", encoded = true) String location,
                                   @Query(value = "rankby", encoded = true) String rankby,
                                   @Query(value = "key", encoded = true) String key);

    @GET("distancematrix/json")
    Call<ResultDistanceMatrix> getDistance(@Query("key") String key,
                                           @Query("origins") String origin,
                                           @Query("destinations") String dest);
}
