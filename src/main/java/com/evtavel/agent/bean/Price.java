/*
 * Holds a named price series. minPrice and maxPrice are set separately and are not computed from
 * data.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class Price {
    public List<PriceData> data;
    public int maxPrice;
    public int minPrice;
    public String name;
}
