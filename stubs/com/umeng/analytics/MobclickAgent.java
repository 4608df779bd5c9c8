/*
 * Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common). The served jar is Dalvik-only
 * bytecode that the JVM verifier refuses under Robolectric, so this plain stand-in keeps the events
 * the app sends instead of reporting them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One sent event: its id and its attributes. */
    public static class Event {
        public final String id;
        public final Map<String, Object> attributes;

        Event(String id, Map<String, ?> attributes) {
            this.id = id;
            this.attributes = new HashMap<>(attributes);
        }
    }

    public static final List<Event> sentEvents = new ArrayList<>();

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        sentEvents.add(new Event(eventId, map));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        sentEvents.add(new Event(eventId, map));
    }
}
