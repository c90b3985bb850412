/*
 * Request body serialized by Gson from its private fields; any field never set stays null and is
 * omitted from the JSON.
 */
package com.alrorio.sentry.Model;

public class ExcelDownloadRequest {
    private String energyDevice;
    private String startDate;
    private String endDate;

    public void setEnergyDevice(String energyDevice) {
        this.energyDevice = energyDevice;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
