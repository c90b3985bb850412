/*
 * Single-field body; emailOrPhone goes out under that exact JSON key.
 */
package com.alrorio.sentry.Model;

public class ForgetPasswordRequest {
    private String emailOrPhone;

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }
}
