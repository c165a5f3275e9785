/*
 * Carries one login outcome to OnLoginListener.onFinish: code and message, the account's
 * credentials, age data, an extra parameter and the URL that opens the game. Only resultCode,
 * resultMsg and loginUrl have getters; the other fields are only set.
 */
package com.galnolix.lib.cp;

/**
 * 登录结果: resultCode 1 is a successful login whose loginUrl opens the game.
 */
public class UserResult {
    private int resultCode;
    private String resultMsg;
    private String userId;
    private String token;
    private String auth;
    private String timeStamp;
    private int ageStatus;
    private String birthday;
    private String extra_param;
    /**
     * The getter returns it whatever resultCode holds; only the class comment links it to code 1.
     */
    private String loginUrl;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setAgeStatus(int ageStatus) {
        this.ageStatus = ageStatus;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setExtra_param(String extra_param) {
        this.extra_param = extra_param;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
