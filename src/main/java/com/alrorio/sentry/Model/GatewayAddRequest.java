/*
 * Body for adding a gateway to a store: unset strings are null and Gson omits them, but storeId is
 * a primitive and is always sent, as 0 if setStoreId never ran.
 */
package com.alrorio.sentry.Model;

public class GatewayAddRequest {
    private String name;
    private String gatewayNumber;
    private String serialNumber;
    private String location;
    private int storeId;

    public void setName(String name) {
        this.name = name;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
