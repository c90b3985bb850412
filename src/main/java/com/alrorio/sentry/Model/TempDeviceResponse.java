/*
 * Two-level list read by Gson: the outer data list holds devices, and each device holds its
 * sensors list; either list is null when its key is missing.
 */
package com.alrorio.sentry.Model;

import java.util.List;

/**
 * Temperature devices of a store, each with its sensors' latest readings.
 */
public class TempDeviceResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private Integer id;
        private String name;
        /**
         * Sensor rows carry no time of their own; this device-level string is the only timestamp.
         */
        private String temperatureTime;
        private List<Sensor> sensors;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTemperatureTime() {
            return temperatureTime;
        }

        public List<Sensor> getSensors() {
            return sensors;
        }

        public static class Sensor {
            private String place;
            /**
             * Boxed, so a missing reading is null; unboxing it in arithmetic throws.
             */
            private Double temperature;
            private Boolean status;

            public String getPlace() {
                return place;
            }

            public Double getTemperature() {
                return temperature;
            }

            public Boolean getStatus() {
                return status;
            }
        }
    }
}
