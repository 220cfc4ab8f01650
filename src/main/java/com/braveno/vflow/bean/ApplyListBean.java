/*
 * Read-only record of one loan application, exposed through getters only; it is Serializable, so a
 * whole record can be passed on, for instance in an Intent extra.
 */
package com.braveno.vflow.bean;

import java.io.Serializable;

/**
 * One loan application record. states 2 means granted, and realQuota then holds the granted amount.
 */
public class ApplyListBean implements Serializable {
    private String applyNo;
    private String proName;
    private String proLogo;
    private String quota;
    private String realQuota;
    /**
     * Boxed, so it can be null when the server sends no instalment count, unlike the primitive
     * states, which reads 0 when absent.
     */
    private Integer numberInstallments;
    private int states;
    private String createTime;

    public String getApplyNo() {
        return applyNo;
    }

    public String getProName() {
        return proName;
    }

    public String getProLogo() {
        return proLogo;
    }

    public String getQuota() {
        return quota;
    }

    public String getRealQuota() {
        return realQuota;
    }

    public Integer getNumberInstallments() {
        return numberInstallments;
    }

    public int getStates() {
        return states;
    }

    public String getCreateTime() {
        return createTime;
    }
}
