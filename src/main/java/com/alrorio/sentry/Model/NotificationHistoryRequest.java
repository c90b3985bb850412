package com.alrorio.sentry.Model;

/**
 * type is "t" for temperature notifications or "s" for security ones.
 */
public class NotificationHistoryRequest {
    private String type;
    private String startDate;
    private String endDate;

    public void setType(String type) {
        this.type = type;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
