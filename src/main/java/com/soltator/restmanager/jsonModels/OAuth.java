package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * The token pair the backend issues on login, refresh and social sign-in. expires is the moment
 * the access token runs out, in seconds since the epoch; the server may send expires_in
 * (seconds from now) instead, which getExpires() turns into the same moment.
 */
public class OAuth implements java.io.Serializable {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires")
    private long expires;
    @SerializedName("expires_in")
    private long expiresIn;

    public OAuth() {
    }

    public OAuth(String accessToken, String refreshToken, long expires) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expires = expires;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpires() {
        if (expires == 0L && expiresIn > 0L) {
            expires = System.currentTimeMillis() / 1000L + expiresIn;
        }
        return expires;
    }

    /** True when an access token is held and its expiry, if known, has not passed. */
    public boolean isValid() {
        long expiry = getExpires();
        return accessToken != null && (expiry == 0L || expiry > System.currentTimeMillis() / 1000L);
    }
}
