/*
 * Holds price-trend data as three series (months, price and rooms) plus status fields. The rise
 * figures arrive as preformatted text with a percent sign, so they are shown rather than computed.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class  ZheXianEntity {
	public Integer[] months;// 10,11,11,12
	/**
	 * newprice : 125 month : 1
	 */
	public List<Price> price;
	/**
	 * 25645 2 25240 3 24760
	 */
	public String[] rooms;// ["1","2","2","3"]
	public String statusRentIncre;//0.22%
	public String statusRentPrice;//7240
	public String statusSaleIncre;//-2.49%
	public String statusSalePrice;
	public String priceSaleAvg3;//近三月
}
