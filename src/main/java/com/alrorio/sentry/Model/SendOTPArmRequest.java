/*
 * Body naming phone and email; either may be left null and omitted.
 */
package com.alrorio.sentry.Model;

public class SendOTPArmRequest {
    private String phone;
    private String email;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
