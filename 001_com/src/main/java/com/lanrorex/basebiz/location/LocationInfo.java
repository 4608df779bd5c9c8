/*
 * Plain holder for a location fix and its timing fields, with a nested Location that holds place
 * names and coordinates. Nothing here computes validity; callers compare startTime and cacheTime
 * themselves.
 */
package com.lanrorex.basebiz.location;

/**
 * A location fix with its time of taking (startTime, ms) and how long it stays valid (cacheTime, ms).
 */
public class LocationInfo {
    /**
     * Has a getter but no setter in this class.
     */
    private long cacheTime;
    /**
     * Set by callers through setStartTime.
     */
    private long startTime;
    private Location location;

    public long getCacheTime() {
        return cacheTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * The place and coordinates of the fix; latitude, longitude and time are kept as text, not
     * numbers.
     */
    public static class Location {
        /**
         * Settable, but this class exposes no getter for it.
         */
        private String country;
        private String province;
        private String city;
        private String district;
        private String latitude;
        private String longitude;
        private String time;

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
