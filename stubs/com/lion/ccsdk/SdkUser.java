/*
 * Stand-in for the ChongChong channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.lion.ccsdk;

public class SdkUser {
    public String uid;
    public String token;

    public SdkUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
