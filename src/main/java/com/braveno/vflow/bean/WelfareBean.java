/*
 * Holds one member benefit item: a name, introduction, icon and details URLs, an id, a product
 * code, a separate price per platform and an int drawable value, all with plain accessors. It
 * implements Serializable without a declared serialVersionUID, so Java serialization uses a
 * computed id that changes when the fields change, and bytes written with an older field set then
 * fail to deserialize.
 */
package com.braveno.vflow.bean;

import java.io.Serializable;

/**
 * 会员福利
 */
public class WelfareBean implements Serializable {
    /**
     * Two prices are kept, one per platform; no getter here chooses between them, so the caller
     * decides which one applies.
     */
    private double applePrice;
    private double androidPrice;
    private String welfareName;
    private String appleProductCode;
    private int id;
    private String iconUrl;
    private String introduction;
    private String welfareDetailsUrl;
    /**
     * drawable is a bare int that defaults to 0, and nothing here checks it.
     */
    private int drawable;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public double getAndroidPrice() {
        return androidPrice;
    }

    public void setAndroidPrice(double androidPrice) {
        this.androidPrice = androidPrice;
    }

    public double getApplePrice() {
        return applePrice;
    }

    public void setApplePrice(double applePrice) {
        this.applePrice = applePrice;
    }

    public String getAppleProductCode() {
        return appleProductCode;
    }

    public void setAppleProductCode(String appleProductCode) {
        this.appleProductCode = appleProductCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWelfareDetailsUrl() {
        return welfareDetailsUrl;
    }

    public void setWelfareDetailsUrl(String welfareDetailsUrl) {
        this.welfareDetailsUrl = welfareDetailsUrl;
    }

    public String getWelfareName() {
        return welfareName;
    }

    public void setWelfareName(String welfareName) {
        this.welfareName = welfareName;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
