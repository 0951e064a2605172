/*
 * Exposes a "TwView" container to React Native whose androidId prop stores its native view id
 * under the given element id in the shared ViewIdTable.
 */
package com.lorrivo.app;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;

class TwViewManager extends ReactViewManager {

    private ViewIdTable idTable;
    public static final String REACT_CLASS = "TwView";

    TwViewManager(ViewIdTable table) {
        idTable = table;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "androidId")
    public void setAndroidId(ReactViewGroup view, String elementId) {
        // A value of -1 (View.NO_ID) means no id is assigned yet. Nothing is stored then, and any
        // label waiting on this element id stays pending.
        int id = view.getId();
        if (id != -1) {
            idTable.set(elementId, id);
        }
    }
}
