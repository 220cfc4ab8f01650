/*
 * Holds three independent strings (an agreement name, a data-authorization agreement and a product
 * number), each null until set, with plain accessors and no checks.
 */
package com.braveno.vflow.bean;

public class SelfAgreement {
    private String agreementName;
    private String dataAuthorizeAgreement;
    private String selfProductNo;

    public String getSelfProductNo() {
        return selfProductNo;
    }

    public void setSelfProductNo(String selfProductNo) {
        this.selfProductNo = selfProductNo;
    }

    public String getDataAuthorizeAgreement() {
        return dataAuthorizeAgreement;
    }

    public void setDataAuthorizeAgreement(String dataAuthorizeAgreement) {
        this.dataAuthorizeAgreement = dataAuthorizeAgreement;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }
}
