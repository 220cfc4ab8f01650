/*
 * Carries the upgrade details for the app in one shared, mutable instance obtained through
 * getInstance, with a plain getter and setter for each field. DownloadReceiver reads fileUrl as
 * the download source and updateContent as the download description. The values stay in place for
 * every caller until a setter overwrites them.
 */
package com.braveno.app.kits;

public class UpdateVersion {
    private static UpdateVersion instance;
    private int clientOs;
    private String clientVersion;
    private String fileUrl;
    private int isSupported;
    private String title;
    private String updateContent;
    private int versionCode;

    /**
     * Lazily creates the single shared object, so every caller reads and writes the same set of
     * fields.
     */
    public static UpdateVersion getInstance() {
        if (instance == null) {
            synchronized (UpdateVersion.class) {
                if (instance == null) {
                    instance = new UpdateVersion();
                }
            }
        }
        return instance;
    }

    public int getClientOs() {
        return clientOs;
    }

    public void setClientOs(int clientOs) {
        this.clientOs = clientOs;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * DownloadReceiver parses this as the download URI and also derives the saved file name from
     * it.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getIsSupported() {
        return isSupported;
    }

    public void setIsSupported(int isSupported) {
        this.isSupported = isSupported;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shown as the description of the system download entry.
     */
    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
