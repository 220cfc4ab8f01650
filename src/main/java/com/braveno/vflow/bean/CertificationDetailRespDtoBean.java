package com.braveno.vflow.bean;

/**
 * Certification state of the user: baseStatus for the base profile, cardStatus for the
 * ID card (1 = done).
 */
public class CertificationDetailRespDtoBean {
    private Integer baseStatus;
    private Integer cardStatus;
    private String name;
    private String idCard;

    public Integer getBaseStatus() {
        return baseStatus;
    }

    public void setBaseStatus(Integer baseStatus) {
        this.baseStatus = baseStatus;
    }

    public Integer getCardStatus() {
        return cardStatus;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
