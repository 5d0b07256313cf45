/* Stand-in for the Baidu location SDK (not served): one position fix. */
package com.baidu.location;

public class BDLocation {

    /** The fix was made (a GPS result). */
    static final int TypeGpsLocation = 61;
    /** No fix could be made from what the device offers. */
    static final int TypeCriteriaException = 62;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;
    private final int locType;

    BDLocation(double latitude, double longitude, String city, String addrStr, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }
}
