/*
 * One point of a price series: a date string and an int price.
 */
package com.evtavel.agent.bean;

public class PriceData {
    public String date;
    public int price;
}
