package com.lanrorex.basebiz.location;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Posted when the location SDK gives a new fix.
 */
public class LocationEvent implements LiveEvent {
    public String city;
    /**
     * Public and mutable: all observers get the same instance, so a change made by one is seen by
     * the rest.
     */
    public String adCode;

    public LocationEvent(String city, String adCode) {
        this.city = city;
        this.adCode = adCode;
    }
}
