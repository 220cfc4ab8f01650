/*
 * Holds one Integer flag whose getter returns 0 instead of null when the value was never set.
 */
package com.braveno.vflow.bean;

public class ExistUnreadMessageBean {
    private Integer existUnreadMessage;

    public ExistUnreadMessageBean() {
    }

    public Integer getExistUnreadMessage() {
        if(existUnreadMessage == null){
            return 0;
        }
        return existUnreadMessage;
    }

    public void setExistUnreadMessage(Integer existUnreadMessage) {
        this.existUnreadMessage = existUnreadMessage;
    }
}
