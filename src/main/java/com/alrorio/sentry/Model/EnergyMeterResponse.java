/*
 * Gson-decoded shape of an energy-meter reply: a list of Data rows filled by reflection from JSON
 * keys matching the field names.
 */
package com.alrorio.sentry.Model;

import java.util.List;

/**
 * The latest energy-meter reading of each meter of a store; device is the meter's id.
 */
public class EnergyMeterResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String storeName;
        private String createdAt;
        /**
         * Boxed, so a missing kwh stays null, unlike device, which falls back to 0.
         */
        private Double kwh;
        private Integer customerCount;
        private int device;

        public String getStoreName() {
            return storeName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Double getKwh() {
            return kwh;
        }

        public Integer getCustomerCount() {
            return customerCount;
        }

        public int getDevice() {
            return device;
        }
    }
}
