/*
 * Maps activity class names to PageBean entries parsed from the asset
 * statistics/statistics_activity.xml. The file is parsed on the first lookup and the map is kept
 * in a static field. Each activity element with a name attribute becomes one entry keyed by that
 * name, with showname possibly null.
 */
package com.lanrorex.game.stats.applog.util;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Xml;

import com.lanrorex.game.stats.applog.bean.PageBean;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class OnlineStatisticsCodeUtil {

    private static ArrayMap<String, PageBean>  mActivityMap;

    public static PageBean getActivityInfo(Context context, String clsName) {
        if (mActivityMap == null) {
            // readStatisticsXml never returns null, so even an empty or partial map from a failed
            // read is cached and the asset is not read again.
            mActivityMap = readStatisticsXml(context);
        }
        if (mActivityMap != null && mActivityMap.containsKey(clsName)) {
            return mActivityMap.get(clsName);
        }
        // Unknown class names, and names the file left out, give null.
        return null;
    }

    private static ArrayMap<String, PageBean> readStatisticsXml(Context context) {
        ArrayMap<String, PageBean> activityMap = new ArrayMap<>();

        try {
            InputStream in = context.getAssets().open("statistics/statistics_activity.xml");
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(in, "utf-8");               //设置输入流 并指明编码方式

            //读取xml
            int eventType = parser.getEventType();
            String clsName = null;
            String clsShowName = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("activity".equals(parser.getName())) {
                            clsName = parser.getAttributeValue(null, "name");
                            clsShowName = parser.getAttributeValue(null, "showname");
                            if (clsName != null) {
                                PageBean pageBean = new PageBean(clsName, clsShowName);
                                // A repeated name replaces the earlier entry, so the last element
                                // for a class wins.
                                activityMap.put(clsName, pageBean);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            in.close();
        } catch (Exception e) {
            // A parse error keeps whatever entries were read before it.
            e.printStackTrace();
        }
        return activityMap;
    }
}
