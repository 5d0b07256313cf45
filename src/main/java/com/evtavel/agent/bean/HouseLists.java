package com.evtavel.agent.bean;

import java.util.List;

/**
 * Publish options (house/publishHeader), cached whole: per trade, the property groups
 * (houseType1), each with its kinds (type, houseType2) and their tags and equipment.
 */
public class HouseLists {

    private List<DataBeanXX> data;

    public List<DataBeanXX> getData() {
        return data;
    }

    public void setData(List<DataBeanXX> data) {
        this.data = data;
    }

    /**
     * The groups of one trade.
     */
    public static class DataBeanXX {
        private int trade;
        private List<DataBeanX> data;

        public int getTrade() {
            return trade;
        }

        public void setTrade(int trade) {
            this.trade = trade;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        /**
         * A property group (houseType1) and its kinds.
         */
        public static class DataBeanX {
            private String name;
            private String houseType1;
            private List<DataBean> data;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHouseType1() {
                return houseType1;
            }

            public void setHouseType1(String houseType1) {
                this.houseType1 = houseType1;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * One kind of the group; an empty name shows the group's name instead.
             */
            public static class DataBean {
                private String name;
                private String type;
                private String houseType2;
                private List<TagsBean> tags;
                private List<TagsBean> equipment;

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

                public String getHouseType2() {
                    return houseType2;
                }

                public void setHouseType2(String houseType2) {
                    this.houseType2 = houseType2;
                }

                public List<TagsBean> getTags() {
                    return tags;
                }

                public void setTags(List<TagsBean> tags) {
                    this.tags = tags;
                }

                public List<TagsBean> getEquipment() {
                    return equipment;
                }

                public void setEquipment(List<TagsBean> equipment) {
                    this.equipment = equipment;
                }
            }
        }
    }
}
