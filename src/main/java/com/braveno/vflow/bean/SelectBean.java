/*
 * Holds one row of the topic/product picker; only select can change after construction, so the
 * list can toggle a row's checked state in place without rebuilding it.
 */
package com.braveno.vflow.bean;

/**
 * One choice of the topic/product picker. type 0 is a product, 1 a topic, 99 a title row.
 */
public class SelectBean {
    private int id;
    private int type;
    private String title;
    private String imgUrl;
    /**
     * Whether the row is currently chosen; a title row of type 99 keeps the value it was built
     * with unless setSelect is called.
     */
    private boolean select;

    public SelectBean(int id, int type, String title, String imgUrl, boolean select) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.imgUrl = imgUrl;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
