/*
 * Six string fields plus a list of nested Ups objects, each with an accId and an icon; inside this
 * file the nested Ups shadows the package's top-level Ups class.
 */
package com.evtavel.agent.bean.mine;

import java.util.List;

public class TaLikeTa {


    public String type;
    public String title;
    public String parentId;
    public String parentType;
    public String img;
    public String mid;

    public List<Ups> ups;
    public class Ups {

        public String accId;
        public String icon;
    }
}
