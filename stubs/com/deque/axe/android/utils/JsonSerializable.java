package com.deque.axe.android.utils;

import com.google.gson.GsonBuilder;

/**
 * Stand-in for the rule engine's JSON helper: one shared GsonBuilder that the library adds its
 * type adapters to, and Gson's JSON form of any object built from it.
 */
public interface JsonSerializable {

    GsonBuilder DEFAULT_BUILDER = new GsonBuilder();

    default String toJson() {
        return DEFAULT_BUILDER.create().toJson(this);
    }

    static <T> T fromJson(String json, Class<T> type) {
        return DEFAULT_BUILDER.create().fromJson(json, type);
    }

    /** Orders two objects by their JSON text, so equal JSON compares as 0. */
    static int compareTo(JsonSerializable a, JsonSerializable b) {
        return a.toJson().compareTo(b.toJson());
    }
}
