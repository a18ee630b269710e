package com.ixsalin.clinisys.service;

/**
 * The answer of the JWT refresh call (Gson), read by TokenManager.
 */
public class RefreshToken {

    private String accessToken;
    private String refreshToken;

    public RefreshToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
