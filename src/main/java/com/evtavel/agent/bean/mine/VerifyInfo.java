/*
 * Six public string fields with no behaviour; the field names mix snake_case and camelCase as they
 * stand.
 */
package com.evtavel.agent.bean.mine;

public class VerifyInfo {

    public String photo;    //头像
    public String company_img_url;    //公司logo
    public String broker_card_info;     //经纪人信息
    public String idCard_pic1;
    public String idCard_pic2;
    public String busCard_pic1;
}
