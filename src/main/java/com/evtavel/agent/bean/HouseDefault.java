/*
 * Models a response with an int `code` and a `data` payload holding nearby brokers, visitors,
 * designated circles and some name and flag strings.
 */
package com.evtavel.agent.bean;

import java.io.Serializable;
import java.util.List;

public class HouseDefault {


    public int code;
    public DataBean data;

    /**
     * The nested classes are static, so each can be created on its own, without an outer instance.
     */
    public static class DataBean {

        public String nearName;
        /**
         * `isInBroker` and `hasCircle` are strings, not booleans.
         */
        public String isInBroker;
        public int visitCount;
        public String hasCircle;
        public String circleName;
        public List<NearBrokerBean> nearBroker;
        public List<VisitorsBean> visitors;
        public List<DesignCircleBean> designCircle;

        public static class NearBrokerBean {

            public String nick;
            public String accId;
            public String icon;
            public int memState;
        }

        /**
         * The only `Serializable` class here, so visitor entries can go into a `Bundle` or
         * `Intent` extra while the other beans cannot.
         */
        public static class VisitorsBean implements Serializable {

            public String accId;
            /**
             * An int field alongside the string fields; nothing in this class sets it.
             */
            public int resId;
            public String timeUpdate;
            public String nick;
            public String icon;
        }

        public static class DesignCircleBean {

            public String icon;
            public String circleId;
        }
    }
}
