package com.braveno.vflow.bean;

/**
 * One entry of the "mine" grid: its label, icon and the id that picks what a tap opens.
 * creditApplyPoint 1 marks the application record entry with a dot.
 */
public class MineItemBean {
    private String name;
    private int imgDrawable;
    private int itemId;
    private int creditApplyPoint;

    public MineItemBean(String name, int imgDrawable, int itemId) {
        this.name = name;
        this.imgDrawable = imgDrawable;
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public int getImgDrawable() {
        return imgDrawable;
    }

    public int getItemId() {
        return itemId;
    }

    public int getCreditApplyPoint() {
        return creditApplyPoint;
    }

    public void setCreditApplyPoint(int creditApplyPoint) {
        this.creditApplyPoint = creditApplyPoint;
    }
}
