/*
 * Holds one in-app message as read from the server; only readStatus can change after loading, so a
 * screen can mark the message read in place without fetching it again.
 */
package com.braveno.vflow.bean;

import java.io.Serializable;

/**
 * One in-app message. createTime is epoch milliseconds as text; readStatus 0 means unread.
 */
public class MessageBean implements Serializable {
    private Integer id;
    private String messageTitle;
    private String messageContent;
    private String messageImgUrl;
    private String messageRedirectUrl;
    /**
     * An int, so a message whose status is absent from the data reads as 0, that is unread.
     */
    private int readStatus;
    private String createTime;

    public Integer getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageImgUrl() {
        return messageImgUrl;
    }

    public String getMessageRedirectUrl() {
        return messageRedirectUrl;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getCreateTime() {
        return createTime;
    }
}
