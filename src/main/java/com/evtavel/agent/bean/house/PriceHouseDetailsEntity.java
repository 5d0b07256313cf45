/*
 * Models a price-detail response: a code and a data block. The data block carries the community's
 * id, name and position as doubles, a sale count, a ZheXianEntity sale-price trend and a list of
 * houses.
 */
package com.evtavel.agent.bean.house;

import com.evtavel.agent.bean.ZheXianEntity;

import java.io.Serializable;
import java.util.List;

public class PriceHouseDetailsEntity implements Serializable{

    public int code;

    public DataBean data;

    public static class DataBean implements Serializable {
        public ZheXianEntity salePrice;
        public int saleCount;
        public String communityId;
        public double longitude;
        public String community;
        public double latitude;
        public List<HouseBean> house;
        public String statusSaleIncre;
        public String statusSalePrice;

        /**
         * HouseBean is an inner, non-static class inside the static DataBean, so each instance
         * needs an enclosing DataBean. Serializing a HouseBean also writes that enclosing
         * DataBean.
         */
        public class HouseBean implements Serializable {


            public String img;
            public String parentId;
            public String faceTo;
            public String id;
            public String acreage;
            public String type;
            public String salePrice;
            public String title;
            public String roomStr;
            public String tags;
            public String price;
        }
    }
}
