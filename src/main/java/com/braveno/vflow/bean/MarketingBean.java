/*
 * Describes one marketing entry: an audience code, display condition, form and site with their
 * text descriptions, image and redirect URLs, a target id and type, rule ids, a sort value, an
 * event type and a canShow flag. It holds data only, and each getter returns what its setter last
 * stored, with no checks or conversion.
 */
package com.braveno.vflow.bean;

public class MarketingBean {


    /**
     * Each coded display value pairs an Integer with a matching String description field. Nothing
     * here keeps the two in agreement, so setting one leaves the other unchanged.
     */
    private String audienceCode;
    /**
     * Integer fields are null until set, so reading one into an int needs a null check first.
     */
    private Integer displayCondition;
    private String displayConditionDesc;
    private Integer displayForm;
    private String displayFormDesc;
    private String displayImgUrl;
    private String displayRedirectUrl;
    private Integer displaySite;
    private String displaySiteDesc;
    private Integer id;
    /**
     * marketTargetId is a String, while id, ruleId and marketingRuleId are Integer, so comparing
     * or joining them needs an explicit conversion.
     */
    private String marketTargetId;
    private Integer marketTargetType;
    private Integer marketingRuleId;
    private String name;
    private Integer ruleId;
    /**
     * sort is stored as given, and nothing in this class orders entries by it.
     */
    private Integer sort;
    private Integer eventType;
    /**
     * Unlike the other fields, canShow has a non-null default of true, so a new entry counts as
     * showable until setCanShow(false) is called.
     */
    private boolean canShow = true;

    public String getAudienceCode() {
        return audienceCode;
    }

    public void setAudienceCode(String audienceCode) {
        this.audienceCode = audienceCode;
    }

    public Integer getDisplayCondition() {
        return displayCondition;
    }

    public void setDisplayCondition(Integer displayCondition) {
        this.displayCondition = displayCondition;
    }

    public String getDisplayConditionDesc() {
        return displayConditionDesc;
    }

    public void setDisplayConditionDesc(String displayConditionDesc) {
        this.displayConditionDesc = displayConditionDesc;
    }

    public Integer getDisplayForm() {
        return displayForm;
    }

    public void setDisplayForm(Integer displayForm) {
        this.displayForm = displayForm;
    }

    public String getDisplayFormDesc() {
        return displayFormDesc;
    }

    public void setDisplayFormDesc(String displayFormDesc) {
        this.displayFormDesc = displayFormDesc;
    }

    public String getDisplayImgUrl() {
        return displayImgUrl;
    }

    public void setDisplayImgUrl(String displayImgUrl) {
        this.displayImgUrl = displayImgUrl;
    }

    public String getDisplayRedirectUrl() {
        return displayRedirectUrl;
    }

    public void setDisplayRedirectUrl(String displayRedirectUrl) {
        this.displayRedirectUrl = displayRedirectUrl;
    }

    public Integer getDisplaySite() {
        return displaySite;
    }

    public void setDisplaySite(Integer displaySite) {
        this.displaySite = displaySite;
    }

    public String getDisplaySiteDesc() {
        return displaySiteDesc;
    }

    public void setDisplaySiteDesc(String displaySiteDesc) {
        this.displaySiteDesc = displaySiteDesc;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMarketTargetId() {
        return marketTargetId;
    }

    public void setMarketTargetId(String marketTargetId) {
        this.marketTargetId = marketTargetId;
    }

    public Integer getMarketTargetType() {
        return marketTargetType;
    }

    public void setMarketTargetType(Integer marketTargetType) {
        this.marketTargetType = marketTargetType;
    }

    public Integer getMarketingRuleId() {
        return marketingRuleId;
    }

    public void setMarketingRuleId(Integer marketingRuleId) {
        this.marketingRuleId = marketingRuleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }
}
