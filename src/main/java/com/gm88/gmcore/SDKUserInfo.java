/*
 * Holds the logged-in user's data. Setters fill it in as login proceeds and getters read it back,
 * with no checks or defaults, so any field is null until set.
 */
package com.gm88.gmcore;

/**
 * The logged-in user: the Huawei player fields, then what the login server answered.
 */
public class SDKUserInfo {
    private String accessToken;
    private String biliUid;
    private String biliUsernick;
    private String biliUsername;
    private String seesionId;
    /**
     * uid has no getter of its own, and getAccount is the only way to read it.
     */
    private String uid;
    private String token;
    private String userName;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getBiliUid() {
        return biliUid;
    }

    public void setBiliUid(String biliUid) {
        this.biliUid = biliUid;
    }

    public String getBiliUsernick() {
        return biliUsernick;
    }

    public void setBiliUsernick(String biliUsernick) {
        this.biliUsernick = biliUsernick;
    }

    public String getBiliUsername() {
        return biliUsername;
    }

    public void setBiliUsername(String biliUsername) {
        this.biliUsername = biliUsername;
    }

    public String getSeesionId() {
        return seesionId;
    }

    public void setSeesionId(String seesionId) {
        this.seesionId = seesionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The account is the uid that the login server gave.
     */
    public String getAccount() {
        // Null until setUid has been called.
        return uid;
    }
}
