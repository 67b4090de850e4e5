package com.evrofen.webservice.responsepojo;

/**
 * Reply of getStations: the stations in result.
 */
public class RespGetStation extends ListResp<StationList> {
}
