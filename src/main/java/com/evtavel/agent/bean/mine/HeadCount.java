/*
 * Holds a type, a name, an int count and a boolean flag; the four-argument constructor takes them
 * in type, count, flag, name order.
 */
package com.evtavel.agent.bean.mine;

public class HeadCount {

    public String type;
    public String name;
    public int count;
    public boolean is;

    public HeadCount(){

    }

    public HeadCount(String type, int count, boolean is, String name) {
        this.type = type;
        this.count = count;
        this.name = name;
        this.is = is;

    }
}
