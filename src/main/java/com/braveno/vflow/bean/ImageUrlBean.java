package com.braveno.vflow.bean;

/**
 * Address of an uploaded image.
 */
public class ImageUrlBean {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
