/*
 * Holds a single int showTag, which reads 0 until set through its setter.
 */
package com.braveno.vflow.bean;

public class OnlineBean {


    private int showTag;

    public int getShowTag() {
        return showTag;
    }

    public void setShowTag(int showTag) {
        this.showTag = showTag;
    }
}
