/*
 * List of sensor types, each an id and a name, as Gson reads them from the reply.
 */
package com.alrorio.sentry.Model;

import java.util.List;

public class SensorTypeResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive, so a missing id reads 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The type name is the label a spinner's ArrayAdapter shows.
         */
        @Override
        public String toString() {
            // Returns null when the reply omits name.
            return name;
        }
    }
}
