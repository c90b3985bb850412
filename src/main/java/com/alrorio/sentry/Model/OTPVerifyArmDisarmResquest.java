/*
 * Body with the single key code; if unset, Gson sends an empty object.
 */
package com.alrorio.sentry.Model;

public class OTPVerifyArmDisarmResquest {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
