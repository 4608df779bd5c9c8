/*
 * Pairs a page name with a display name, both given to the only constructor. There is no
 * no-argument constructor, so callers must supply both values, though setters can change either
 * one later.
 */
package com.lanrorex.game.stats.applog.bean;

/**
 * 页面 统计
 */
public class PageBean {


    private String name;  //页面路径或唯一标识

    private String showname;  //页面名称

    public PageBean(String name, String showname) {
        this.name = name;
        this.showname = showname;
    }

    public String getName() {
        return name;
    }

    public String getShowname() {
        return showname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }
}
