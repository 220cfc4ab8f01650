/*
 * Read-only hot news item, except for pageView, which has a setter so the view count can be
 * changed locally.
 */
package com.braveno.vflow.bean;

import java.util.List;

/**
 * One hot news item of the circle feed.
 */
public class CircleListBean {
    private Integer id;
    private String title;
    private String publisher;
    private String createTime;
    /**
     * Primitive ints, so a missing pageView or picNum reads as 0, not null.
     */
    private int pageView;
    private List<String> picList;
    private int picNum;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public List<String> getPicList() {
        return picList;
    }

    public int getPicNum() {
        return picNum;
    }
}
