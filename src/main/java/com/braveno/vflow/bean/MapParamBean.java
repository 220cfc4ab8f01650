/*
 * Holds the WeChat payment fields of one order. It is read-only through getters and Serializable,
 * so it can travel between screens whole.
 */
package com.braveno.vflow.bean;

import java.io.Serializable;

/**
 * WeChat payment request parameters of an order.
 */
public class MapParamBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Called packageX because package is a reserved word in Java and cannot be a field name.
     */
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
