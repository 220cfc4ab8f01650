/*
 * Holds one institution's settings as plain fields, each with a getter and setter and no
 * validation or derived values. The two register enable flags are primitive int, so they read 0
 * until set. Every other field is a String that reads null until set, so callers that compare or
 * add the min, max, fee or threshold values must parse these strings themselves.
 */
package com.braveno.vflow.bean;

/**
 * 机构信息
 */

public class OrgBean {

    /**
     * Identifier kept as text rather than a number, so equality checks on it must use equals
     * rather than ==.
     */
    private String appOrgId;
    private String customerServiceWechat;
    /**
     * Primitive int, so an unset value is 0 rather than null and cannot be told apart from an
     * explicit 0.
     */
    private int rewardRegisterEnableMarket;
    private int rewardRegisterEnableSingle;
    /**
     * Paired with the matching Min field; nothing here checks that the min is not above the max,
     * so the caller must.
     */
    private String rewardRegisterMarketMax;
    private String rewardRegisterMarketMin;
    private String rewardRegisterSingleMax;
    private String rewardRegisterSingleMin;
    /**
     * Stored as text, and a null or non-numeric value passes through unchanged, so a parse failure
     * shows up only where the value is converted.
     */
    private String rewardWithdrawalHandlingFee;
    private String rewardWithdrawalMax;
    private String rewardWithdrawalMin;
    /**
     * Like the other withdrawal values, kept as a String and returned exactly as set.
     */
    private String rewardWithdrawalThreshold;
    /**
     * Independent of customerServiceWechat: either, both or neither may be set, and each reads
     * null until set.
     */
    private String customerServiceUrl;

    public String getAppOrgId() {
        return appOrgId;
    }

    public void setAppOrgId(String appOrgId) {
        this.appOrgId = appOrgId;
    }

    public String getCustomerServiceWechat() {
        return customerServiceWechat;
    }

    public void setCustomerServiceWechat(String customerServiceWechat) {
        this.customerServiceWechat = customerServiceWechat;
    }

    public int getRewardRegisterEnableMarket() {
        return rewardRegisterEnableMarket;
    }

    /**
     * Takes any int; no range check limits it to particular flag values.
     */
    public void setRewardRegisterEnableMarket(int rewardRegisterEnableMarket) {
        this.rewardRegisterEnableMarket = rewardRegisterEnableMarket;
    }

    public int getRewardRegisterEnableSingle() {
        return rewardRegisterEnableSingle;
    }

    public void setRewardRegisterEnableSingle(int rewardRegisterEnableSingle) {
        this.rewardRegisterEnableSingle = rewardRegisterEnableSingle;
    }

    public String getRewardRegisterMarketMax() {
        return rewardRegisterMarketMax;
    }

    public void setRewardRegisterMarketMax(String rewardRegisterMarketMax) {
        this.rewardRegisterMarketMax = rewardRegisterMarketMax;
    }

    public String getRewardRegisterMarketMin() {
        return rewardRegisterMarketMin;
    }

    public void setRewardRegisterMarketMin(String rewardRegisterMarketMin) {
        this.rewardRegisterMarketMin = rewardRegisterMarketMin;
    }

    public String getRewardRegisterSingleMax() {
        return rewardRegisterSingleMax;
    }

    public void setRewardRegisterSingleMax(String rewardRegisterSingleMax) {
        this.rewardRegisterSingleMax = rewardRegisterSingleMax;
    }

    public String getRewardRegisterSingleMin() {
        return rewardRegisterSingleMin;
    }

    public void setRewardRegisterSingleMin(String rewardRegisterSingleMin) {
        this.rewardRegisterSingleMin = rewardRegisterSingleMin;
    }

    public String getRewardWithdrawalHandlingFee() {
        return rewardWithdrawalHandlingFee;
    }

    public void setRewardWithdrawalHandlingFee(String rewardWithdrawalHandlingFee) {
        this.rewardWithdrawalHandlingFee = rewardWithdrawalHandlingFee;
    }

    public String getRewardWithdrawalMax() {
        return rewardWithdrawalMax;
    }

    public void setRewardWithdrawalMax(String rewardWithdrawalMax) {
        this.rewardWithdrawalMax = rewardWithdrawalMax;
    }

    public String getRewardWithdrawalMin() {
        return rewardWithdrawalMin;
    }

    public void setRewardWithdrawalMin(String rewardWithdrawalMin) {
        this.rewardWithdrawalMin = rewardWithdrawalMin;
    }

    public String getRewardWithdrawalThreshold() {
        return rewardWithdrawalThreshold;
    }

    public void setRewardWithdrawalThreshold(String rewardWithdrawalThreshold) {
        this.rewardWithdrawalThreshold = rewardWithdrawalThreshold;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }
}
