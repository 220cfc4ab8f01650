package com.braveno.vflow.bean;

/**
 * One product of a batch loan application.
 */
public class BatchBean {
    private Integer productId;
    private String productNo;

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }
}
