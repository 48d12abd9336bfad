// Stand-in for the Sina Weibo SDK's access token (com.sina.weibo.sdk, not served by Maven Central): it
// reads the OAuth2 JSON answer (access_token, expires_in seconds, uid).
package com.sina.weibo.sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** Returns null when the response is not a JSON object. */
    public static Oauth2AccessToken parseAccessToken(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            accessToken.uid = json.optString("uid");
            accessToken.token = json.optString("access_token");
            long expiresIn = json.optLong("expires_in");
            accessToken.expiresTime = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0;
            return accessToken;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** A token is valid while it is non-empty and not past its expiry time. */
    public boolean isSessionValid() {
        return token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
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

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
