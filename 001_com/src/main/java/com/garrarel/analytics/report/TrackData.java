/*
 * Holds one upload: the encoded request string sent as the "d" parameter, and the hash codes of
 * the events it contains. After a successful response those codes go to releaseCache to delete the
 * stored copies.
 */
package com.garrarel.analytics.report;

import java.util.List;

/**
 * 数据上报实例类，包括真实上报字符串，和对应数据唯一标识
 */
public class TrackData {
    private String requestDataStr;
    private List<Integer> eventCodeList;

    public List<Integer> getEventCodeList() {
        return eventCodeList;
    }

    public String getRequestDataStr() {
        return requestDataStr;
    }

    public void setEventCodeList(List<Integer> eventCodeList) {
        this.eventCodeList = eventCodeList;
    }

    public void setRequestDataStr(String requestDataStr) {
        this.requestDataStr = requestDataStr;
    }
}
