/*
 * Holds a latitude and longitude pair as doubles that stay 0.0 until assigned.
 */
package com.evtavel.agent.bean;

public class LocationEntity {
    public double lat;
    public double lon;
}
