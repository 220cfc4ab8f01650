/*
 * Holds a response envelope: a payload of type T plus a result code, error code, error description
 * and message. Only data has a setter, and toString serialises the whole object to JSON with a new
 * Gson instance on each call.
 */
package com.braveno.vflow.http.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseEntity<T> implements Serializable {
    protected T data;
    private int resultCode;
    private String errorCode;
    private String errorDesc;
    private String message;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public T getData() {
        return data;
    }

    public void setData(T Data) {
        this.data = Data;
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
     * Success means a result code of exactly 1. Any other value is a failure, including the
     * default 0 when the field was never set.
     */
    public boolean isSuccess(){
        return  resultCode==1;
    }

}
