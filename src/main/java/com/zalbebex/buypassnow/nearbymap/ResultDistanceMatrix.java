/*
 * Mirrors a distance matrix JSON reply: rows hold elements, and each element has its own status
 * plus a duration and a distance, each given as a number and as display text.
 */
package com.zalbebex.buypassnow.nearbymap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultDistanceMatrix {
    @SerializedName("status")
    public String status;
    @SerializedName("rows")
    public List<InfoDistanceMatrix> rows;


    public class InfoDistanceMatrix {
        @SerializedName("elements")
        public List<DistanceElement> elements;

        public class DistanceElement {
            @SerializedName("status")
            public String status;
            @SerializedName("duration")
            public ValueItem duration;
            @SerializedName("distance")
            public ValueItem distance;
        }

        /**
         * value and text describe the same quantity, value as a long for arithmetic and text as
         * the server's formatted string.
         */
        public class ValueItem {
            @SerializedName("value")
            public long value;
            @SerializedName("text")
            public String text;
        }
    }



}
