package com.braveno.vflow.bean;

/**
 * Answer to a login: the session token and the phone number signed in.
 */
public class LoginBean {
    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }
}
