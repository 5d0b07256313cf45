/*
 * Pairs an area name with a list of City entries. City is static nested, so it needs no outer
 * instance.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class ProCityArea {

    public String aname;
    public List<City> val;

    public static class City {

        public String id;
        public String name;
        public String cityId;
        public String city;
    }
}
