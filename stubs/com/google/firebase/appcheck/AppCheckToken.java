// Stand-in for App Check's com.google.firebase.appcheck.AppCheckToken (firebase-appcheck is not served):
// a token and when it expires.
package com.google.firebase.appcheck;

public class AppCheckToken {
    private final String token;
    private final long expireTimeMillis;

    public AppCheckToken(String token, long expireTimeMillis) {
        this.token = token;
        this.expireTimeMillis = expireTimeMillis;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }
}
