package com.braveno.vflow.bean;

/**
 * One agreement file of a membership: the link text and where the file lies (domain + fileUrl).
 */
public class MemberPactReqDtoBean {
    private String fileDesc;
    private String domain;
    private String fileUrl;

    public String getFileDesc() {
        return fileDesc;
    }

    public String getDomain() {
        return domain;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
