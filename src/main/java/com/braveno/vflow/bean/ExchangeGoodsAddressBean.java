/*
 * Holds two Integer values; getRes turns a missing res into 1, while getReceiveType returns null
 * when unset.
 */
package com.braveno.vflow.bean;

public class ExchangeGoodsAddressBean {
    private Integer res;
    private Integer receiveType;

    public Integer getRes() {
        if (res == null) {
            return 1;
        }
        return res;
    }

    public void setRes(Integer res) {
        this.res = res;
    }

    public Integer getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(Integer receiveType) {
        this.receiveType = receiveType;
    }
}
