/*
 * Body carrying userId and token; a field left unset is null and Gson omits it.
 */
package com.alrorio.sentry.Model;

public class FCMTokenUpdateRequest {
    private String userId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
