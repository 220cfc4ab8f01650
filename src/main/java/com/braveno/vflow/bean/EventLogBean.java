/*
 * Carries four values that the constructor sets together, each changeable later by its setter;
 * nothing is checked, so any of them may be null.
 */
package com.braveno.vflow.bean;

public class EventLogBean {
    private Integer eventType;
    private Integer marketingId;
    private Integer marketingRuleId;
    private String audienceCode;
    public EventLogBean(Integer eventType,Integer marketingId,Integer marketingRuleId,String audienceCode){
        this.eventType=eventType;
        this.marketingId=marketingId;
        this.marketingRuleId=marketingRuleId;
        this.audienceCode=audienceCode;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public Integer getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(Integer marketingId) {
        this.marketingId = marketingId;
    }

    /**
     * getGetMarketingRuleId and setGetMarketingRuleId read and write the marketingRuleId field,
     * which is the constructor's third argument.
     */
    public Integer getGetMarketingRuleId() {
        return marketingRuleId;
    }

    public void setGetMarketingRuleId(Integer marketingRuleId) {
        this.marketingRuleId = marketingRuleId;
    }

    public String getAudienceCode() {
        return audienceCode;
    }

    public void setAudienceCode(String audienceCode) {
        this.audienceCode = audienceCode;
    }
}
