/*
 * Body for setting a new password: the identifier, the new password and the otp, each omitted from
 * the JSON if never set.
 */
package com.alrorio.sentry.Model;

public class ResetPasswordRequest {
    private String password;
    private String emailOrPhone;
    private String otp;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
