/*
 * Wraps a `code` string and a list of entries, each with an id, type name, int type and count.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class CommunitySaleRentInfoEntity {
    public String code;
    public List<DataBean> data;

    /**
     * An inner class, not static, so each entry needs an enclosing entity instance to be created.
     */
    public class DataBean{
        public String id;
        public String typeName;
        public int type;
        public int count;
    }
}
