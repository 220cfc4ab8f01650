package com.braveno.vflow.bean;

/**
 * Page shown in one slot of the shelves home.
 */
public class ShelvesPageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
