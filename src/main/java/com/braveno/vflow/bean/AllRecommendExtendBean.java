package com.braveno.vflow.bean;

/**
 * Extra product figures read from an ad's extendJsonModel on the all-recommend list.
 */
public class AllRecommendExtendBean {
    private String annualizedRate;
    private Double quota;

    public String getAnnualizedRate() {
        return annualizedRate;
    }

    public Double getQuota() {
        return quota;
    }
}
