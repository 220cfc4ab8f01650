/*
 * Holds one news article for display; content needs rendering as HTML rather than as plain text,
 * and pageView is an int count that is 0 when the data has none.
 */
package com.braveno.vflow.bean;

/**
 * One news article; content is HTML.
 */
public class NewsDetail {
    private String title;
    private String content;
    private String createTime;
    private String source;
    private int pageView;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSource() {
        return source;
    }

    public int getPageView() {
        return pageView;
    }
}
