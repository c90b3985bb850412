/*
 * Holds a store count and a list of stores, each with an id and a name. EnergyFragment feeds this
 * list to its spinner and loads data by the chosen store's id.
 */
package com.alrorio.sentry.Model;

import java.util.List;

public class BranchListResponse {
    /**
     * Boxed Integer, so it reads null when not set, unlike the primitive store id.
     */
    private Integer totalStores;
    private List<Data> data;

    public Integer getTotalStores() {
        return totalStores;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String storeName;

        public int getId() {
            return id;
        }

        public String getStoreName() {
            return storeName;
        }

        /**
         * The store name is the label a spinner's ArrayAdapter shows.
         */
        @Override
        public String toString() {
            return storeName;
        }
    }
}
