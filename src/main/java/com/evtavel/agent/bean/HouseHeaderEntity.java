package com.evtavel.agent.bean;

import java.util.List;

/**
 * Filter data of the house search (house/filterdata): areas with business areas, subway lines with
 * stations, distances, and the option lists (name shown, type sent back as the filter value) for
 * prices, room counts, room types and acreages. The whole reply is parsed; the lists sit in data.
 */
public class HouseHeaderEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Changes whenever the server's filter data changes; compared with the cached copy.
         */
        private String timestamp;
        /**
         * Not sent by the server: the city the cached copy was fetched for.
         */
        private String oldCity;
        private List<AreaBean> area;
        private List<SubwayBean> subway;
        private List<DistanceBean> distance;
        private List<SPriceHouseBean> s_price_house;
        private List<SPriceTotalHouseBean> s_price_total_house;
        private List<RPriceHouseBean> r_price_house;
        private List<SPriceOfficeBean> s_price_office;
        private List<RPriceOfficeBean> r_price_office;
        private List<SPriceShopBean> s_price_shop;
        private List<RPriceShopBean> r_price_shop;
        private List<SPriceVillaBean> s_price_villa;
        private List<RPriceVillaBean> r_price_villa;
        private List<HouseRoomBean> house_room;
        private List<RoomTypeBean> room_type;
        private List<AcreageHouseBean> acreage_house;
        private List<AcreageOfficeBean> acreage_office;
        private List<AcreageShopBean> acreage_shop;
        private List<AcreageVillaBean> acreage_villa;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getOldCity() {
            return oldCity;
        }

        public void setOldCity(String oldCity) {
            this.oldCity = oldCity;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        public List<SubwayBean> getSubway() {
            return subway;
        }

        public void setSubway(List<SubwayBean> subway) {
            this.subway = subway;
        }

        public List<DistanceBean> getDistance() {
            return distance;
        }

        public void setDistance(List<DistanceBean> distance) {
            this.distance = distance;
        }

        public List<SPriceHouseBean> getS_price_house() {
            return s_price_house;
        }

        public void setS_price_house(List<SPriceHouseBean> s_price_house) {
            this.s_price_house = s_price_house;
        }

        public List<SPriceTotalHouseBean> getS_price_total_house() {
            return s_price_total_house;
        }

        public void setS_price_total_house(List<SPriceTotalHouseBean> s_price_total_house) {
            this.s_price_total_house = s_price_total_house;
        }

        public List<RPriceHouseBean> getR_price_house() {
            return r_price_house;
        }

        public void setR_price_house(List<RPriceHouseBean> r_price_house) {
            this.r_price_house = r_price_house;
        }

        public List<SPriceOfficeBean> getS_price_office() {
            return s_price_office;
        }

        public void setS_price_office(List<SPriceOfficeBean> s_price_office) {
            this.s_price_office = s_price_office;
        }

        public List<RPriceOfficeBean> getR_price_office() {
            return r_price_office;
        }

        public void setR_price_office(List<RPriceOfficeBean> r_price_office) {
            this.r_price_office = r_price_office;
        }

        public List<SPriceShopBean> getS_price_shop() {
            return s_price_shop;
        }

        public void setS_price_shop(List<SPriceShopBean> s_price_shop) {
            this.s_price_shop = s_price_shop;
        }

        public List<RPriceShopBean> getR_price_shop() {
            return r_price_shop;
        }

        public void setR_price_shop(List<RPriceShopBean> r_price_shop) {
            this.r_price_shop = r_price_shop;
        }

        public List<SPriceVillaBean> getS_price_villa() {
            return s_price_villa;
        }

        public void setS_price_villa(List<SPriceVillaBean> s_price_villa) {
            this.s_price_villa = s_price_villa;
        }

        public List<RPriceVillaBean> getR_price_villa() {
            return r_price_villa;
        }

        public void setR_price_villa(List<RPriceVillaBean> r_price_villa) {
            this.r_price_villa = r_price_villa;
        }

        public List<HouseRoomBean> getHouse_room() {
            return house_room;
        }

        public void setHouse_room(List<HouseRoomBean> house_room) {
            this.house_room = house_room;
        }

        public List<RoomTypeBean> getRoom_type() {
            return room_type;
        }

        public void setRoom_type(List<RoomTypeBean> room_type) {
            this.room_type = room_type;
        }

        public List<AcreageHouseBean> getAcreage_house() {
            return acreage_house;
        }

        public void setAcreage_house(List<AcreageHouseBean> acreage_house) {
            this.acreage_house = acreage_house;
        }

        public List<AcreageOfficeBean> getAcreage_office() {
            return acreage_office;
        }

        public void setAcreage_office(List<AcreageOfficeBean> acreage_office) {
            this.acreage_office = acreage_office;
        }

        public List<AcreageShopBean> getAcreage_shop() {
            return acreage_shop;
        }

        public void setAcreage_shop(List<AcreageShopBean> acreage_shop) {
            this.acreage_shop = acreage_shop;
        }

        public List<AcreageVillaBean> getAcreage_villa() {
            return acreage_villa;
        }

        public void setAcreage_villa(List<AcreageVillaBean> acreage_villa) {
            this.acreage_villa = acreage_villa;
        }

        /**
         * A city area and its business areas; selected is the picker's state.
         */
        public static class AreaBean {
            private int cityAreaId;
            private String cityArea;
            private List<BusinessAreaBean> businessArea;
            private double latitude;
            private double longitude;
            private boolean selected;

            public AreaBean() {
                super();
            }

            public AreaBean(int cityAreaId, String cityArea, List<BusinessAreaBean> businessArea, double latitude,
                            double longitude, boolean selected) {
                this.cityAreaId = cityAreaId;
                this.cityArea = cityArea;
                this.businessArea = businessArea;
                this.latitude = latitude;
                this.longitude = longitude;
                this.selected = selected;
            }

            public int getCityAreaId() {
                return cityAreaId;
            }

            public void setCityAreaId(int cityAreaId) {
                this.cityAreaId = cityAreaId;
            }

            public String getCityArea() {
                return cityArea;
            }

            public void setCityArea(String cityArea) {
                this.cityArea = cityArea;
            }

            public List<BusinessAreaBean> getBusinessArea() {
                return businessArea;
            }

            public void setBusinessArea(List<BusinessAreaBean> businessArea) {
                this.businessArea = businessArea;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class BusinessAreaBean {
                private int businessAreaId;
                private String businessArea;
                private double latitude;
                private double longitude;
                private boolean selected;

                public BusinessAreaBean() {
                    super();
                }

                /**
                 * A stand-in entry named after its area, for an area without business areas.
                 */
                public BusinessAreaBean(String businessArea) {
                    this.businessArea = businessArea;
                }

                public BusinessAreaBean(int businessAreaId, String businessArea, double latitude, double longitude,
                                        boolean selected) {
                    this.businessAreaId = businessAreaId;
                    this.businessArea = businessArea;
                    this.latitude = latitude;
                    this.longitude = longitude;
                    this.selected = selected;
                }

                public int getBusinessAreaId() {
                    return businessAreaId;
                }

                public void setBusinessAreaId(int businessAreaId) {
                    this.businessAreaId = businessAreaId;
                }

                public String getBusinessArea() {
                    return businessArea;
                }

                public void setBusinessArea(String businessArea) {
                    this.businessArea = businessArea;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }

        /**
         * A subway line and its stations; selected is the picker's state.
         */
        public static class SubwayBean {
            private int subwayLineId;
            private String subwayLine;
            private List<SubwayStationBean> subwayStation;
            private boolean selected;

            public SubwayBean() {
                super();
            }

            public SubwayBean(int subwayLineId, String subwayLine, List<SubwayStationBean> subwayStation, boolean selected) {
                this.subwayLineId = subwayLineId;
                this.subwayLine = subwayLine;
                this.subwayStation = subwayStation;
                this.selected = selected;
            }

            public int getSubwayLineId() {
                return subwayLineId;
            }

            public void setSubwayLineId(int subwayLineId) {
                this.subwayLineId = subwayLineId;
            }

            public String getSubwayLine() {
                return subwayLine;
            }

            public void setSubwayLine(String subwayLine) {
                this.subwayLine = subwayLine;
            }

            public List<SubwayStationBean> getSubwayStation() {
                return subwayStation;
            }

            public void setSubwayStation(List<SubwayStationBean> subwayStation) {
                this.subwayStation = subwayStation;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class SubwayStationBean {
                private int subwayStationId;
                private String subwayStation;
                private double latitude;
                private double longitude;
                private boolean selected;

                public SubwayStationBean() {
                    super();
                }

                public SubwayStationBean(int subwayStationId, String subwayStation, double latitude, double longitude,
                                         boolean selected) {
                    this.subwayStationId = subwayStationId;
                    this.subwayStation = subwayStation;
                    this.latitude = latitude;
                    this.longitude = longitude;
                    this.selected = selected;
                }

                public int getSubwayStationId() {
                    return subwayStationId;
                }

                public void setSubwayStationId(int subwayStationId) {
                    this.subwayStationId = subwayStationId;
                }

                public String getSubwayStation() {
                    return subwayStation;
                }

                public void setSubwayStation(String subwayStation) {
                    this.subwayStation = subwayStation;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }

        /**
         * One option of distance: name is shown, type is the value sent.
         */
        public static class DistanceBean {
            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * One option of s_price_house: name is shown, type is the value sent.
         */
        public static class SPriceHouseBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of s_price_total_house: name is shown, type is the value sent.
         */
        public static class SPriceTotalHouseBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of r_price_house: name is shown, type is the value sent.
         */
        public static class RPriceHouseBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of s_price_office: name is shown, type is the value sent.
         */
        public static class SPriceOfficeBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of r_price_office: name is shown, type is the value sent.
         */
        public static class RPriceOfficeBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of s_price_shop: name is shown, type is the value sent.
         */
        public static class SPriceShopBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of r_price_shop: name is shown, type is the value sent.
         */
        public static class RPriceShopBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of s_price_villa: name is shown, type is the value sent.
         */
        public static class SPriceVillaBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of r_price_villa: name is shown, type is the value sent.
         */
        public static class RPriceVillaBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of house_room: name is shown, type is the value sent.
         */
        public static class HouseRoomBean {
            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * One option of room_type: name is shown, type is the value sent.
         */
        public static class RoomTypeBean {
            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * One option of acreage_house: name is shown, type is the value sent.
         */
        public static class AcreageHouseBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of acreage_office: name is shown, type is the value sent.
         */
        public static class AcreageOfficeBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of acreage_shop: name is shown, type is the value sent.
         */
        public static class AcreageShopBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One option of acreage_villa: name is shown, type is the value sent.
         */
        public static class AcreageVillaBean {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
