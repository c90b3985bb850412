/*
 * Store status reply decoded by Gson: arming state, schedule, permission, counts and an overall
 * message, plus the last notification and rows per sensor and gateway. Every scalar is boxed, so
 * an omitted or null key reads back as null, and unboxing a getter without a check throws
 * NullPointerException.
 */
package com.alrorio.sentry.Model;

import java.util.List;

/**
 * maintenanceStatus true means the store is armed.
 */
public class StatusCheckResponse {
    /**
     * Null when absent, not false; Boolean.TRUE.equals tests it without unboxing.
     */
    private Boolean securityOverwritePermission;
    private String securitySchedule;
    /**
     * Server-reported counts; nothing here ties them to the sizes of gatewayList and sensorList.
     */
    private Integer totalGateways;
    private Integer totalSensors;
    private Boolean maintenanceStatus;
    /**
     * startTime and endTime are raw strings in whatever form the server sends.
     */
    private String startTime;
    private String endTime;
    private String overallMsg;
    /**
     * Null when the reply carries no lastNotification object.
     */
    private LastNotification lastNotification;
    /**
     * Null if the key is missing; an empty JSON array gives an empty list instead.
     */
    private List<Sensor> sensorList;
    private List<Gateway> gatewayList;

    public Boolean getSecurityOverwritePermission() {
        return securityOverwritePermission;
    }

    public String getSecuritySchedule() {
        return securitySchedule;
    }

    public Integer getTotalGateways() {
        return totalGateways;
    }

    public Integer getTotalSensors() {
        return totalSensors;
    }

    public Boolean getMaintenanceStatus() {
        return maintenanceStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOverallMsg() {
        return overallMsg;
    }

    public LastNotification getLastNotification() {
        return lastNotification;
    }

    public List<Sensor> getSensorList() {
        return sensorList;
    }

    public List<Gateway> getGatewayList() {
        return gatewayList;
    }

    public static class LastNotification {
        private String createdAt;
        private String branchAddress;
        private String branchName;
        private String message;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getBranchAddress() {
            return branchAddress;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class Gateway {
        private String location;
        /**
         * online and onlineText arrive separately; neither is derived from the other here.
         */
        private Boolean online;
        private String onlineText;

        public String getLocation() {
            return location;
        }

        public Boolean getOnline() {
            return online;
        }

        public String getOnlineText() {
            return onlineText;
        }
    }

    public static class Sensor {
        /**
         * sensorType is a string here, while SensorAddRequest sends it as an int.
         */
        private String sensorType;
        private String location;
        private String name;
        private Boolean online;
        private String onlineText;

        public String getSensorType() {
            return sensorType;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public Boolean getOnline() {
            return online;
        }

        public String getOnlineText() {
            return onlineText;
        }
    }
}
