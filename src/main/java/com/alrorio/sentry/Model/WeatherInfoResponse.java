/*
 * Weather reply with one nested Data object; data is null when the reply lacks it.
 */
package com.alrorio.sentry.Model;

public class WeatherInfoResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Temperature and humidity are strings; Gson also turns a JSON number here into its text.
         */
        private String weatherTemperature;
        private String weatherHumidity;
        private String weatherDescription;
        private String weatherCity;

        public String getWeatherTemperature() {
            return weatherTemperature;
        }

        public String getWeatherHumidity() {
            return weatherHumidity;
        }

        public String getWeatherDescription() {
            return weatherDescription;
        }

        public String getWeatherCity() {
            return weatherCity;
        }
    }
}
