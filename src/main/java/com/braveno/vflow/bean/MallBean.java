/*
 * Carries four order counts (finished, unGet, unPay and unSend) as plain int fields with getters
 * and setters and no logic. Because they are primitives, each count reads 0 until set and can
 * never be null.
 */
package com.braveno.vflow.bean;

public class MallBean {

    private int finishOrderNums;
    private int unGetOrderNums;
    private int unPayOrderNums;
    private int unSendOrderNums;

    public int getFinishOrderNums() {
        return finishOrderNums;
    }

    public void setFinishOrderNums(int finishOrderNums) {
        this.finishOrderNums = finishOrderNums;
    }

    public int getUnGetOrderNums() {
        return unGetOrderNums;
    }

    public void setUnGetOrderNums(int unGetOrderNums) {
        this.unGetOrderNums = unGetOrderNums;
    }

    public int getUnPayOrderNums() {
        return unPayOrderNums;
    }

    public void setUnPayOrderNums(int unPayOrderNums) {
        this.unPayOrderNums = unPayOrderNums;
    }

    public int getUnSendOrderNums() {
        return unSendOrderNums;
    }

    public void setUnSendOrderNums(int unSendOrderNums) {
        this.unSendOrderNums = unSendOrderNums;
    }
}
