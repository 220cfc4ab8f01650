/*
 * getUrl and setUrl read and write the single appUsePage field.
 */
package com.braveno.vflow.bean;

public class HomePageBean {

    private String appUsePage;

    public String getUrl() {
        return appUsePage;
    }

    public void setUrl(String url) {
        this.appUsePage = url;
    }
}
