/*
 * Pairs a tips string with a list of Agreement entries. Both read null until set, so callers must
 * check the list before iterating it.
 */
package com.braveno.vflow.bean;

import java.util.List;

/**
 *
 * 服务协议
 *
 */

public class ServiceAgreement {

    private String importantTips;
    private List<Agreement> userAgreementRespDtoList;

    public String getImportantTips() {
        return importantTips;
    }

    public void setImportantTips(String importantTips) {
        this.importantTips = importantTips;
    }

    public List<Agreement> getUserAgreementRespDtoList() {
        return userAgreementRespDtoList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
    public void setUserAgreementRespDtoList(List<Agreement> userAgreementRespDtoList) {
        this.userAgreementRespDtoList = userAgreementRespDtoList;
    }
}
