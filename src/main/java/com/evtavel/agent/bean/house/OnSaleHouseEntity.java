/*
 * Pairs a list of listings with a summary of their community, using private fields behind getters
 * and setters. CommunityInfo is an inner, non-static class, so each instance is tied to an
 * enclosing OnSaleHouseEntity and cannot be built without one.
 */
package com.evtavel.agent.bean.house;

import com.evtavel.agent.bean.HouseListEntity;

import java.util.List;

public class OnSaleHouseEntity {

    /**
     * Both fields start null. getData returns the stored list itself, not a copy, so changes a
     * caller makes to it show up here.
     */
    private List<HouseListEntity> data;
    private CommunityInfo communityInfo;

    public List<HouseListEntity> getData() {
        return data;
    }

    public void setData(List<HouseListEntity> data) {
        this.data = data;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    /**
     * Holds the community summary. The house count and average price are kept as text, so sorting,
     * summing or comparing them needs parsing first.
     */
    public class CommunityInfo {

        private String communityId;
        private String address;
        private String houseCount;
        private String priceAvg;
        private String communityName;

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHouseCount() {
            return houseCount;
        }

        public void setHouseCount(String houseCount) {
            this.houseCount = houseCount;
        }

        public String getPriceAvg() {
            return priceAvg;
        }

        public void setPriceAvg(String priceAvg) {
            this.priceAvg = priceAvg;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }
    }
}
