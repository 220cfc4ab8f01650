package com.braveno.vflow.bean;

/**
 * Data authorisation settings of one ad: whether its data is shared and whether the user has
 * signed the self-operated product's agreement.
 */
public class AuthorizeConfigRespDto {
    private boolean synchronize;
    private boolean signAgreement;
    private String h5Url;
    private String authorizeToast;
    private String dataAuthorizeAgreement;
    private String selfProductNo;

    public boolean isSynchronize() {
        return synchronize;
    }

    public boolean isSignAgreement() {
        return signAgreement;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getAuthorizeToast() {
        return authorizeToast;
    }

    public String getDataAuthorizeAgreement() {
        return dataAuthorizeAgreement;
    }

    public String getSelfProductNo() {
        return selfProductNo;
    }
}
