/*
 * Serializable model of a house listing form: its fields as strings, a boolean verify flag, a pics
 * string list and nested rentsDetail entries of the same type. Both lists start empty rather than
 * null.
 */
package com.evtavel.agent.release_house;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseReleasePo implements Serializable {

    public String id, accId, access_token, cityAreaId, cityArea, community, communityId, address, title, hasInvoice, imgType;
    public String roomId, parentId, price, priceUnit, rentType, roomType, fitment, houseProperty, housingownership, isContainPropertyCost;
    public String propertyFee, businessLicense, houseNum, housingInspectionNum, houseType1, houseType2,
            verifyType, paymentType, acreage, equipment, tagId, priceUtil, imgs;
    public String delImg, roomStr, describe, practicalArea, unit, building, firstImg, faceTo, currentFloor, totalFloor, sImg, trade;
    public boolean verify;
    public List<String> pics = new ArrayList<>();
    /**
     * Each entry is itself a full HouseReleasePo, so entries can nest further.
     */
    public List<HouseReleasePo> rentsDetail = new ArrayList<>();

    //身份证正面
    public String idCardFront;
}
