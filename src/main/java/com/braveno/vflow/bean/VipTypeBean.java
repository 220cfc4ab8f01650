/*
 * Describes one selectable membership plan with an int id, a product code, a double price, name
 * and rule text, and a selection flag, each with a getter and setter.
 */
package com.braveno.vflow.bean;

public class VipTypeBean {
    private int id;
    private String appleProductCode;
    private double vipPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppleProductCode() {
        return appleProductCode;
    }

    public void setAppleProductCode(String appleProductCode) {
        this.appleProductCode = appleProductCode;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    private String vipName;

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    private String vipRule;

    public String getVipRule() {
        return vipRule;
    }

    public void setVipRule(String vipRule) {
        this.vipRule = vipRule;
    }

    /**
     * isSelected defaults to false. Its accessors follow the JavaBean boolean pattern, so the
     * property is exposed as "selected", and nothing here clears the flag on other plans when one
     * plan is selected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
