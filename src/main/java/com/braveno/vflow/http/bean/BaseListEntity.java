/*
 * Holds a paged list response: rows of type T, a total count, and a result code, error fields and
 * message. getData/setData and getRows/setRows read and write the same rows field, and toString
 * serialises everything to JSON with Gson.
 */
package com.braveno.vflow.http.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 类型的数据 ,返回类型多样
 * object 的数据
 * <p>
 */

public class BaseListEntity<T>  implements Serializable {
    private String errorCode;
    private Integer total;
    private String errorDesc;
    private int resultCode;
    private String message;
    protected T rows;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public T getData() {
        return rows;
    }

    public void setData(T Data) {
        this.rows = Data;
    }

    public T getRows() {
        return rows;
    }

    public void setRows(T rows) {
        this.rows = rows;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null total, such as a field that was never filled, is returned as 0, so callers can unbox
     * it without a null check.
     */
    public Integer getTotal() {
        return total==null?0:total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public boolean isSuccess(){
        return  resultCode==1;
    }

}
