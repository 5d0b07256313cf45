package com.evtavel.agent.bean;

/**
 * One city of a lettered group in the city list (CityData.val).
 */
public class CityInfo {
    public String cityId;
    public String cityName;
    /**
     * Pinyin of the city name; the search matches its first letter in upper case.
     */
    public String pinyin;
}
