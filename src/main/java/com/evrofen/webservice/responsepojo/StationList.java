package com.evrofen.webservice.responsepojo;

import java.util.List;

/**
 * A station with its items; serialised back to JSON with the keys name and station_data.
 */
public class StationList {
    private String name;
    /**
     * The name must stay station_data, because it is the JSON key in both directions.
     */
    private List<StationData> station_data;

    public String getName() {
        return name;
    }
}
