/*
 * Holds three string fields for a page's online time, each null until set. The accessors only read
 * and write them, and onlinetime is declared after its accessors, which Java allows.
 */
package com.lanrorex.game.stats.applog.bean;

/**
 * 页面在线时长
 */
public class OnlineLogBean {

    private String pageid; //页面ID（设备ID）

    private String pageurl; //页面URL

    public String getPageid() {
        return pageid;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public String getOnlinetime() {
        return onlinetime;
    }

    public void setOnlinetime(String onlinetime) {
        this.onlinetime = onlinetime;
    }

    private String onlinetime; //页面在线时长

}
