/*
 * Maps string element ids to native view ids, with at most one pending handler per element id. The
 * view managers write ids here, and the label manager reads them or registers a handler.
 */
package com.lorrivo.app;

import java.util.HashMap;

class ViewIdTable {

    private HashMap<String, Integer> idTable = new HashMap<>();
    private HashMap<String, OnDefinedHandler> listenerTable = new HashMap<>();

    interface OnDefinedHandler {
        void onDefined(int id);
    }

    /**
     * The handler is removed after it fires, so setting the same id again updates the map without
     * calling anything.
     */
    void set(String elementId, int id) {
        idTable.put(elementId, id);
        if (listenerTable.containsKey(elementId)) {
            OnDefinedHandler handler = listenerTable.get(elementId);
            handler.onDefined(id);
            listenerTable.remove(elementId);
        }
    }

    /**
     * An unknown id yields -1, the same no-id value the view managers skip.
     */
    int get(String elementId) {
        if (!idTable.containsKey(elementId)) {
            return -1;
        } else {
            return idTable.get(elementId);
        }
    }

    boolean has(String elementId) {
        return idTable.containsKey(elementId);
    }

    void onDefined(String elementId, OnDefinedHandler handler) {
        listenerTable.put(elementId, handler);
    }
}
