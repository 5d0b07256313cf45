package com.evtavel.agent.bean;

import java.util.List;

/**
 * Map search result (house/map/search): the zoom level and house type the server answered for,
 * and the points to mark (areas, business areas or communities, by level).
 */
public class MapSearchEntity {
    private String level;
    private int houseType1;
    private List<DataBean> data;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getHouseType1() {
        return houseType1;
    }

    public void setHouseType1(int houseType1) {
        this.houseType1 = houseType1;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String count;
        private String price;
        private double lat;
        private double lon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }
}
