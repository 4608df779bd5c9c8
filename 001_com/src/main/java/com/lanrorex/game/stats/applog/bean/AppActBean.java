/*
 * Carries one user-action record as mutable fields with getters and setters.
 * AppActLogDao.insertLog reads the seven string fields from actentryid through type, and queryLog
 * fills those seven plus batchts from a stored row. That DAO never sets count or userinfo, so the
 * beans it returns keep count at 0 and userinfo null.
 */
package com.lanrorex.game.stats.applog.bean;

/**
 * 应用行为 统计
 */
public class AppActBean {

    private String actentryid;  // 来源入口，应用唯一id，相当于流量统计的渠道id

    private String entrytype;   // 来源入口，入口类型

    private String visitplatform;  // 来源入口，访问平台

    private String actid;  // 活动id

    private String subactid;  //子活动id

    private String materialid;   //广告素材id

    private String type;     // 行为类型   显示、点击、关闭

    public String getActentryid() {
        return actentryid;
    }

    public String getEntrytype() {
        return entrytype;
    }

    public String getVisitplatform() {
        return visitplatform;
    }

    public String getActid() {
        return actid;
    }

    public String getSubactid() {
        return subactid;
    }

    public String getMaterialid() {
        return materialid;
    }

    public String getType() {
        return type;
    }

    public void setActentryid(String actentryid) {
        this.actentryid = actentryid;
    }

    public void setEntrytype(String entrytype) {
        this.entrytype = entrytype;
    }

    public void setVisitplatform(String visitplatform) {
        this.visitplatform = visitplatform;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public void setSubactid(String subactid) {
        this.subactid = subactid;
    }

    public void setMaterialid(String materialid) {
        this.materialid = materialid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Filled from the stored timestamp column, which insertLog writes in seconds.
     */
    private String batchts;  // 批次发出时间戳，秒

    public String getBatchts() {
        return batchts;
    }

    /**
     * Takes the seconds value as text; for example, a stored 1500 arrives as "1500".
     */
    public void setBatchts(String mBatchTs) {
        this.batchts = mBatchTs;
    }

    /**
     * This is not a column of app_act_log, so it only has meaning when a caller sets it.
     */
    private int count;   // 行为次数

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    /**
     * This is one string, and no code here splits it into its parts. The DAO neither stores nor
     * restores it.
     */
    private String userinfo;  // 用户基础属性，oaid;androidid,imei,idfa



    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

}
