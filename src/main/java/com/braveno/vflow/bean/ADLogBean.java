/*
 * Plain value object for one ad event: every field is set once in the constructor, and none has a
 * getter or setter.
 */
package com.braveno.vflow.bean;

/**
 * One ad log entry, sent in batches: type 1 is an exposure, 2 a click.
 */
public class ADLogBean {
    private String adId;
    private String audienceCode;
    private int type;
    private String marketId;
    private String marketTargetType;
    private String parentAdId;
    private String strategyId;
    private String strategyRuleId;

    /**
     * The six string arguments are positional, so swapping, say, strategyId and strategyRuleId
     * still compiles and goes unnoticed.
     */
    public ADLogBean(String adId, String audienceCode, int type, String marketId, String marketTargetType,
                     String parentAdId, String strategyId, String strategyRuleId) {
        this.adId = adId;
        this.audienceCode = audienceCode;
        this.type = type;
        this.marketId = marketId;
        this.marketTargetType = marketTargetType;
        this.parentAdId = parentAdId;
        this.strategyId = strategyId;
        this.strategyRuleId = strategyRuleId;
    }
}
