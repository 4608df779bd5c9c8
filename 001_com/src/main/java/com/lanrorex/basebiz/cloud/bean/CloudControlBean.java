package com.lanrorex.basebiz.cloud.bean;

/**
 * Remote config: cacheData is a JSON object in text form, keyed by switch name.
 */
public class CloudControlBean {
    /**
     * Kept as text; it must be parsed as JSON before any switch can be read.
     */
    private String cacheData;

    public String getCacheData() {
        return cacheData;
    }
}
