package com.evtavel.agent.bean;

/**
 * One room of a shared rental (house/rents, house/rentsDetail); parentId is the whole listing.
 */
public class RoomEntity {
    private String roomId;
    private String parentId;
    private String roomType;
    private String price;
    /**
     * 1 or 2, chooses the price unit shown after the price.
     */
    private int priceUnit;
    private String acreage;
    /**
     * The room's image URLs, comma separated.
     */
    private String yImg;
    /**
     * Local only: ticked in the room list.
     */
    public boolean isChecked;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getYImg() {
        return yImg;
    }

    public void setYImg(String yImg) {
        this.yImg = yImg;
    }
}
