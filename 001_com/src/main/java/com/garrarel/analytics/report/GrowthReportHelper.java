/*
 * Buffers analytics events in memory and mirrors each one to persistent key-value storage, so
 * unsent events survive a restart, then sends them on a repeating 15-second timer or on demand.
 * track first stores an event through putCache, then either sends it at once or queues it in
 * mEventInfos. flush turns the queue into one TrackData request and clears the queue. A successful
 * response passes the event codes carried in that TrackData to releaseCache, which deletes the
 * stored copies and rewrites the stored code list. The singleton's constructor reloads stored
 * events into the queue and starts the timer.
 */
package com.garrarel.analytics.report;

import android.text.TextUtils;

import com.garrarel.analytics.CoreConstant;
import com.garrarel.analytics.data.databean.EventInfo;
import com.garrarel.analytics.network.HttpCallback;
import com.garrarel.analytics.network.HttpMethod;
import com.garrarel.analytics.network.HttpUtils;
import com.garrarel.analytics.network.RequestHelper;
import com.garrarel.analytics.util.HandlerUtil;
import com.garrarel.analytics.util.JSONUtils;
import com.garrarel.analytics.util.UniBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 远程上报管理类，采用轮询机制，轮询时间为15s
 * 上报时机:
 * 1、轮询自动上报（15s）
 * 2、进程启动或APP切换到前台触发上报。
 * 3、APP切换到后台触发上报
 */
public class GrowthReportHelper {
    /**
     * Poll interval in milliseconds: 15 * 1000 = 15000. It is used both for the first delay and
     * for each re-post.
     */
    private static final int DEFAULT_ALLCACHE_TIME = 15 * 1000;

    // 上报数据缓存
    public List<EventInfo> mEventInfos = new ArrayList<>();
    // 存放在本地的事件CODE列表
    private List<Integer> mEventCodeList = new ArrayList<>();

    private static volatile GrowthReportHelper instance;
    /**
     * Each constructed instance reloads the stored events and schedules its own polling loop,
     * while that loop always flushes the singleton returned by getInstance.
     */
    public GrowthReportHelper() {
        initCacheEventInfo();
        //添加15秒轮询
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                GrowthReportHelper.getInstance().flush();
                // Re-posting the same Runnable after each flush keeps the poll going for as long
                // as the process lives; the first run happens 15000 ms after construction.
                HandlerUtil.postDelayed(this, DEFAULT_ALLCACHE_TIME);
            }
        }, DEFAULT_ALLCACHE_TIME);
    }

    public static GrowthReportHelper getInstance() {
        if (instance == null) {
            synchronized (GrowthReportHelper.class) {
                if (instance == null) {
                    instance = new GrowthReportHelper();
                }
            }
        }
        return instance;
    }

    // 初始化本地缓存的事件
    private void initCacheEventInfo() {
        try {
            // The list stored under "sp_event_list" holds the hashCode of each cached event. If
            // that list is absent, requireNonNull throws and the catch leaves both lists empty.
            mEventCodeList.addAll(Objects.requireNonNull(UniBundle.getObject("sp_event_list")));
            // An explicit iterator is used so that codes whose stored JSON is empty or unparsable
            // can be dropped from mEventCodeList during the walk.
            for (Iterator<Integer> iterator = mEventCodeList.iterator();iterator.hasNext();) {
                String cacheString = UniBundle.getString(iterator.next() + "", "");
                if (!TextUtils.isEmpty(cacheString)) {
                    EventInfo eventInfo = JSONUtils.parseObject(cacheString, EventInfo.class);
                    if (eventInfo != null) {
                        mEventInfos.add(eventInfo);
                    } else {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // 立即上报数据
    public synchronized void flush() {
        if (!mEventInfos.isEmpty()) {
            reportData(TrackRequestHelper.getTrackJsonData(mEventInfos));
            // The queue is cleared as soon as the request is started; the stored copies are
            // removed only by releaseCache after a successful response.
            mEventInfos.clear();
        }
    }

    // 将上报事件缓存到本地
    public synchronized void putCache(EventInfo eventInfo) {
        // The event's hashCode serves both as its storage key and as the code later used to delete
        // it.
        int eventCode = eventInfo.hashCode();
        mEventCodeList.add(eventCode);
        UniBundle.putString(eventCode + "", JSONUtils.toJSONString(eventInfo));
        // The whole code list is rewritten after every add, so storage always matches
        // mEventCodeList.
        UniBundle.putObject("sp_event_list", mEventCodeList);
    }

    // 上报成功后，清除本地上报事件数据
    public synchronized void releaseCache(List<Integer> eventCodeList) {
        if (eventCodeList == null) return;
        for (Integer code : eventCodeList) {
            UniBundle.remove(code + "");
        }
        // removeAll drops every occurrence of each given code, including duplicates.
        mEventCodeList.removeAll(eventCodeList);
        UniBundle.putObject("sp_event_list", mEventCodeList);
    }

    // 异步上报数据
    public void reportData(final TrackData data) {
        Map<String, String> params = new HashMap<>();
        params.put("d", data.getRequestDataStr());
        new RequestHelper.Builder(HttpMethod.GET, CoreConstant.TRACK_URL)
                .params(params)
                .header(HttpUtils.getReportHeader())
                .callback(new HttpCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // Only a successful response releases the stored copies. onFailure does
                        // nothing, so those events stay in storage and are reloaded the next time
                        // the helper is constructed.
                        releaseCache(data.getEventCodeList());
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public Object onParseResponse(String string) {
                        return null;
                    }
                }).execute();
    }

    /**
     * With isNow set, a single-event request is sent immediately and the queue is skipped. In both
     * cases the event is persisted first, so an immediate send is also released from storage on
     * success.
     */
    public synchronized void track(int eventCode, JSONObject properties, boolean isNow){
        EventInfo eventInfo = new EventInfo(eventCode, properties);
        putCache(eventInfo);
        if (isNow) {
            reportData(TrackRequestHelper.getTrackJsonData(eventInfo));
            return;
        }
        mEventInfos.add(eventInfo);
    }
}
