package com.braveno.vflow.bean;

/**
 * One agreement: its title and the page that shows it.
 */
public class Agreement {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
