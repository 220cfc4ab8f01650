/*
 * Bundles a card's app and card codes, its name, a firstOpen int, a VipBuyBean price, a
 * defaultMemberCard int, the linked MemberBean and an isSelect flag. It stores data only, and
 * getters return exactly what setters last stored.
 */
package com.braveno.vflow.bean;

public class MemberCard {


    private String appCode;
    private String cardCode;
    private String cardName;
    /**
     * firstOpen and defaultMemberCard are plain ints that read 0 until set, and no set of allowed
     * values is enforced here.
     */
    private int firstOpen;
    private VipBuyBean truePrice;
    /**
     * isSelect is a primitive that starts false. It changes only through setSelect and is never
     * derived from the other fields.
     */
    private boolean isSelect;
    private int defaultMemberCard;
    private MemberBean member;

    public String getAppCode() {
        return appCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public int getFirstOpen() {
        return firstOpen;
    }

    public VipBuyBean getTruePrice() {
        return truePrice;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setFirstOpen(int firstOpen) {
        this.firstOpen = firstOpen;
    }

    public void setTruePrice(VipBuyBean truePrice) {
        this.truePrice = truePrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getDefaultMemberCard() {
        return defaultMemberCard;
    }

    public void setDefaultMemberCard(int defaultMemberCard) {
        this.defaultMemberCard = defaultMemberCard;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }
}
