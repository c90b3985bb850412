/*
 * Login body of two strings, both sent under their field names; an unset one is omitted by Gson.
 */
package com.alrorio.sentry.Model;

public class LoginRequest {
    private String emailOrPhone;
    private String password;

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
