/*
 * Holds one row of a schedule: a month number and two double amounts, all set once through the
 * constructor.
 */
package com.evtavel.agent.bean.house;

public class CalculaterEntity {
   public int month;
   public double  yuegong;
   public double  shenyu;

    public CalculaterEntity(int month, double yuegong, double shenyu) {
        this.month = month;
        this.yuegong = yuegong;
        this.shenyu = shenyu;
    }
}
