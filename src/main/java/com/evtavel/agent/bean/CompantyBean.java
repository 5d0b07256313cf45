/*
 * Pairs a company name with its URL string.
 */
package com.evtavel.agent.bean;

public class CompantyBean {
    public String name;
    public String company_url;
}
