package com.braveno.vflow.bean;

/**
 * One coin record: an award earned or coins spent.
 */
public class WhaleBean {
    private Integer id;
    private String title;
    private String amount;
    private String createTime;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
