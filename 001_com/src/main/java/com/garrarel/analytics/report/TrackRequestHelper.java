/*
 * Builds the payload for a report. It wraps one event or a batch in a RequestDataInfo, serializes
 * that to JSON, gzip-compresses it and Base64-encodes the result, then pairs the string with the
 * hash codes of the included events. GrowthReportHelper uses those codes to delete the stored
 * copies after a successful upload.
 */
package com.garrarel.analytics.report;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.garrarel.analytics.data.databean.EventInfo;
import com.garrarel.analytics.data.databean.RequestDataInfo;
import com.garrarel.analytics.util.Base64Util;
import com.garrarel.analytics.util.EncryptUtils;
import com.garrarel.analytics.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackRequestHelper {
    public static TrackData getTrackJsonData(@NonNull EventInfo eventInfo) {
        RequestDataInfo requestDataInfo = new RequestDataInfo();
        requestDataInfo.putEvent(eventInfo);
        return generateTrackData(requestDataInfo,eventInfo,null);
    }

    /**
     * 拼接最终上传字符串
     */
    public static TrackData getTrackJsonData(@NonNull List<EventInfo> eventInfos) {
        RequestDataInfo requestDataInfo = new RequestDataInfo();
        requestDataInfo.putEvent(eventInfos);
        return generateTrackData(requestDataInfo,null,eventInfos);
    }

    /**
     * Each public caller passes exactly one of info or eventList as non-null. Codes are collected
     * in the same hashCode form that putCache used for storage keys, so the two match.
     */
    public static TrackData generateTrackData(RequestDataInfo requestDataInfo, EventInfo info, List<EventInfo> eventList) {
        TrackData trackData = new TrackData();
        // reportProtocol1 returns the gzip-then-Base64 text. The NO_WRAP flag keeps it on a single
        // line with no line breaks, which suits the single "d" query parameter.
        String requestStr = TrackRequestHelper.reportProtocol1(requestDataInfo);
        trackData.setRequestDataStr(requestStr);

        List<Integer> codeList = new ArrayList<>();
        if (info != null) {
            int code = info.hashCode();
            codeList.add(code);
        }
        if (eventList != null && !eventList.isEmpty()) {
            for (EventInfo eventInfo : eventList) {
                int code = eventInfo.hashCode();
                codeList.add(code);
            }
        }
        trackData.setEventCodeList(codeList);
        return trackData;
    }

    /**
     * 上报给服务器的原始数据进行压缩编码
     */
    public static String reportProtocol1(RequestDataInfo requestDataInfo) {
        // 协议的压缩流程是先gzip，再编码成base64
        // 1、gzip 压缩
        byte[] gzipData = EncryptUtils.gzipData(JSONUtils.toJSONString(requestDataInfo));
        // 2、Base64
        return new String(Base64Util.encode(gzipData, Base64.NO_WRAP));
    }
}
