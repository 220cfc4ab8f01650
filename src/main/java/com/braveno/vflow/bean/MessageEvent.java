/*
 * A plain value passed through the event bus; each constructor fills only the fields its kind of
 * event uses, and the rest keep their defaults: null for message and object, 0 for position and
 * readNum.
 */
package com.braveno.vflow.bean;

/**
 * Event posted on the bus. code names what happened; message, position/readNum and object carry
 * what some codes need.
 */
public class MessageEvent {
    private String code;
    private String message;
    private int position;
    private int readNum;
    /**
     * The only field that can be set after construction, so a poster can attach any payload; a
     * receiver has to cast it to the type it expects for that code.
     */
    private Object object;

    public MessageEvent(String code) {
        this.code = code;
    }

    public MessageEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public MessageEvent(String code, int position, int readNum) {
        this.code = code;
        this.position = position;
        this.readNum = readNum;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public int getReadNum() {
        return readNum;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
