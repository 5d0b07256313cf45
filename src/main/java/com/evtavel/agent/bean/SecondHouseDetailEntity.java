/*
 * Wraps a second-hand house detail response as an int code plus one DataBean that holds the
 * listing. DataBean keeps most fields private behind getters and setters that only read or store
 * the value, with no checks, copies or derived data. A few fields are public, and some of those
 * have no accessor, so they are read and written directly. Floors, community id, coordinates and
 * the collect, friend and show-phone flags are primitives that read as 0 or 0.0 when never set,
 * except isShowPhone, which starts at 1.
 */
package com.evtavel.agent.bean;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseDetailEntity {
    /**
     * Response status code; it stays 0 if never set.
     */
    private int code;
    /**
     * Null until setData is called, so callers must check it before reading the listing.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a SecondHouseDetailEntity instance.
     */
    public static class DataBean {
        private String accId;
        private String acreage;
        private String address;
        /**
         * broker_name, floor and paymentType are public and have no getters or setters, unlike the
         * fields around them.
         */
        public String broker_name;
        private String buildYear;
        private String buildingType;
        private String businessArea;
        private String city;
        private String cityArea;
        private String cityAreaId;
        private String cityId;
        /**
         * An int here, so an unset value reads as 0 rather than null.
         */
        private int communityId;
        private String count;
        /**
         * currentFloor and totalFloor are ints while floor above is a String. They are separate
         * values, and nothing keeps them in line.
         */
        private int currentFloor;
        private String describe;
        private String faceTo;
        private String fitment;
        public String floor;
        private String houseRoom;
        private int houseType2;
        private String icon;
        private String id;
        /**
         * isCollect and isFriend are int flags that default to 0.
         */
        private int isCollect;
        private int isFriend;
        /**
         * Coordinates default to 0.0, so a value that was never set cannot be told apart from a
         * real zero.
         */
        private double latitude;
        private double longitude;
        /**
         * Moments resolves to the top-level com.evtavel.agent.bean.Moments, not ImomentDetail's
         * nested class.
         */
        private List<Moments> moments;
        private String name;
        private String nick;
        public String paymentType;
        private String phone;
        private String price;
        /**
         * price, priceTotal and priceUnit are three independent Strings, and no accessor combines
         * them.
         */
        private String priceTotal;
        private String priceUnit;
        private RCountBean r_count;
        /**
         * rentPrice and salePrice share the ZheXianEntity type and are set independently.
         */
        private ZheXianEntity rentPrice;
        private String roomStr;
        /**
         * sImg and yImg are public and also have getsImg and getyImg accessors, so they can change
         * through either path.
         */
        public ArrayList<String> sImg;
        private ZheXianEntity salePrice;
        private String tags;
        private String timeUpdate;
        private String title;
        private int totalFloor;
        private String type;
        private String url;
        /**
         * visits is public and can also be reached through two getter and setter pairs,
         * getVisits/setVisits and getVisitors/setVisitors, which all read or write this one field.
         */
        public List<com.evtavel.agent.bean.house.HouseDefault.DataBean.VisitorsBean> visits;
        private String webId;
        public ArrayList<String> yImg;
        /**
         * Starts at 1, so an instance where it was never set reports the show-phone flag as 1, not
         * 0.
         */
        private int isShowPhone = 1;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public ZheXianEntity getRentPrice() {
            return rentPrice;
        }

        public void setRentPrice(ZheXianEntity rentPrice) {
            this.rentPrice = rentPrice;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it alter this
         * bean.
         */
        public List<com.evtavel.agent.bean.house.HouseDefault.DataBean.VisitorsBean> getVisits() {
            return visits;
        }

        public void setVisits(List<com.evtavel.agent.bean.house.HouseDefault.DataBean.VisitorsBean> visits) {
            this.visits = visits;
        }

        public String getPriceTotal() {
            return priceTotal;
        }

        public void setPriceTotal(String priceTotal) {
            this.priceTotal = priceTotal;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        /**
         * Alias of getVisits that returns the same field and the same list.
         */
        public List<com.evtavel.agent.bean.house.HouseDefault.DataBean.VisitorsBean> getVisitors() {
            return visits;
        }

        /**
         * Alias of setVisits; calling either one replaces the list that both getters return.
         */
        public void setVisitors(List<com.evtavel.agent.bean.house.HouseDefault.DataBean.VisitorsBean> visits) {
            this.visits = visits;
        }

        public String getCityArea() {
            return cityArea;
        }

        public void setCityArea(String cityArea) {
            this.cityArea = cityArea;
        }

        public String getBusinessArea() {
            return businessArea;
        }

        public void setBusinessArea(String businessArea) {
            this.businessArea = businessArea;
        }

        public String getHouseRoom() {
            return houseRoom;
        }

        public void setHouseRoom(String houseRoom) {
            this.houseRoom = houseRoom;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityAreaId() {
            return cityAreaId;
        }

        public void setCityAreaId(String cityAreaId) {
            this.cityAreaId = cityAreaId;
        }

        public String getTimeUpdate() {
            return timeUpdate;
        }

        public void setTimeUpdate(String timeUpdate) {
            this.timeUpdate = timeUpdate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ZheXianEntity getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(ZheXianEntity salePrice) {
            this.salePrice = salePrice;
        }

        public String getWebId() {
            return webId;
        }

        public void setWebId(String webId) {
            this.webId = webId;
        }

        public String getBuildingType() {
            return buildingType;
        }

        public void setBuildingType(String buildingType) {
            this.buildingType = buildingType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns 1 unless setIsShowPhone has stored another value.
         */
        public int getIsShowPhone() {
            return isShowPhone;
        }

        public void setIsShowPhone(int isShowPhone) {
            this.isShowPhone = isShowPhone;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        /**
         * This setter sits apart from its getter getCurrentFloor further down; both use the same
         * int field.
         */
        public void setCurrentFloor(int currentFloor) {
            this.currentFloor = currentFloor;
        }

        public int getTotalFloor() {
            return totalFloor;
        }

        public void setTotalFloor(int totalFloor) {
            this.totalFloor = totalFloor;
        }

        public int getCommunityId() {
            return communityId;
        }

        public void setCommunityId(int communityId) {
            this.communityId = communityId;
        }

        public String getRoomStr() {
            return roomStr;
        }

        public void setRoomStr(String roomStr) {
            this.roomStr = roomStr;
        }

        public String getFitment() {
            return fitment;
        }

        public void setFitment(String fitment) {
            this.fitment = fitment;
        }

        public int getCurrentFloor() {
            return currentFloor;
        }

        /**
         * The lower-case s after "get" matches the field name sImg, and getyImg below follows the
         * same pattern.
         */
        public ArrayList<String> getsImg() {
            return sImg;
        }

        public void setsImg(ArrayList<String> sImg) {
            this.sImg = sImg;
        }

        public ArrayList<String> getyImg() {
            return yImg;
        }

        public void setyImg(ArrayList<String> yImg) {
            this.yImg = yImg;
        }

        public String getFaceTo() {
            return faceTo;
        }

        public void setFaceTo(String faceTo) {
            this.faceTo = faceTo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns 0 both when the flag was never set and when it was explicitly set to 0.
         */
        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Null until setR_count is called, so callers must check it before reading the counts.
         */
        public RCountBean getR_count() {
            return r_count;
        }

        public void setR_count(RCountBean r_count) {
            this.r_count = r_count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public String getBuildYear() {
            return buildYear;
        }

        public void setBuildYear(String buildYear) {
            this.buildYear = buildYear;
        }

        public int getHouseType2() {
            return houseType2;
        }

        public void setHouseType2(int houseType2) {
            this.houseType2 = houseType2;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Reads 0.0 until setLongitude is called.
         */
        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Elements are the top-level Moments type, and the list returned is the stored reference.
         */
        public List<Moments> getMoments() {
            return moments;
        }

        public void setMoments(List<Moments> moments) {
            this.moments = moments;
        }

        /**
         * Holds five int counters for the listing, each 0 until set. It is static nested, so it
         * needs no DataBean instance.
         */
        public static class RCountBean {
            private int count;
            private int hr_count;
            private int ar_count;
            private int rr_count;
            private int pr_count;

            /**
             * count is stored next to the four named counters; nothing here sums them or checks
             * that they add up.
             */
            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getHr_count() {
                return hr_count;
            }

            public void setHr_count(int hr_count) {
                this.hr_count = hr_count;
            }

            public int getRr_count() {
                return rr_count;
            }

            public void setRr_count(int rr_count) {
                this.rr_count = rr_count;
            }

            public int getPr_count() {
                return pr_count;
            }

            public void setPr_count(int pr_count) {
                this.pr_count = pr_count;
            }

            public int getAr_count() {
                return ar_count;
            }

            public void setAr_count(int ar_count) {
                this.ar_count = ar_count;
            }
        }
    }
}
