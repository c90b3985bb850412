/*
 * Wraps the per-meter graph entries in a list reachable only through getters. Every value, each
 * energy reading included, is a String, so chart code has to parse the readings itself.
 */
package com.alrorio.sentry.Model;

import java.util.List;

/**
 * One graph per energy meter: time and energy (kWh) are parallel lists, status is "online" or
 * not.
 */
public class EnergyGraphDataResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String serial;
        private List<String> time;
        private List<String> energy;
        /**
         * A single string per meter, separate from the per-reading time list.
         */
        private String dateTime;
        private String status;

        public String getName() {
            return name;
        }

        public String getSerial() {
            return serial;
        }

        public List<String> getTime() {
            return time;
        }

        public List<String> getEnergy() {
            return energy;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
