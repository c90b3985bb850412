/*
 * Body for adding a sensor, written by Gson from its private fields; unset strings are null and
 * omitted.
 */
package com.alrorio.sentry.Model;

/**
 * sensorType is the id of an entry of SensorTypeResponse; gatewayNumber names the gateway the
 * sensor reports to.
 */
public class SensorAddRequest {
    private String name;
    private String sensorNumber;
    private String serialNumber;
    private String location;
    /**
     * Primitive, so it is sent as 0 if setSensorType was never called.
     */
    private int sensorType;
    /**
     * Sent as a string, unlike sensorType and storeId.
     */
    private String gatewayNumber;
    /**
     * Likewise sent as 0 when setStoreId is skipped.
     */
    private int storeId;

    public void setName(String name) {
        this.name = name;
    }

    public void setSensorNumber(String sensorNumber) {
        this.sensorNumber = sensorNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
