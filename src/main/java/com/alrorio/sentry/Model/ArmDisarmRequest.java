package com.alrorio.sentry.Model;

/**
 * securityStatus true arms the store, false disarms it.
 */
public class ArmDisarmRequest {
    private boolean securityStatus;

    public void setSecurityStatus(boolean securityStatus) {
        this.securityStatus = securityStatus;
    }
}
