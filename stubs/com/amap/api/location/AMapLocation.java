// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
package com.amap.api.location;

/**
 * A location answer. The stand-in only gives answers without a fix: no place.
 */
public class AMapLocation {
    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public double getLongitude() {
        return 0.0;
    }

    public double getLatitude() {
        return 0.0;
    }
}
