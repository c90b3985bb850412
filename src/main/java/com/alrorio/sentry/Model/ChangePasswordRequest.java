/*
 * Carries the old and new password strings, set through setters; it exposes no getters.
 */
package com.alrorio.sentry.Model;

public class ChangePasswordRequest {
    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
