/*
 * Start and end times as plain strings; this class checks neither format nor order.
 */
package com.alrorio.sentry.Model;

public class ScheduleTimeRequest {
    private String startTime;
    private String endTime;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
