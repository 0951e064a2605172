/*
 * Exposes a "TwSwitch" to React Native whose androidId prop stores the switch's native view id
 * under the given element id in the shared ViewIdTable.
 */
package com.lorrivo.app;

import androidx.appcompat.widget.SwitchCompat;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.switchview.ReactSwitchManager;

class TwSwitchManager extends ReactSwitchManager {

    private ViewIdTable idTable;
    public static final String REACT_CLASS = "TwSwitch";

    TwSwitchManager(ViewIdTable table) {
        idTable = table;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "androidId")
    public void setAndroidId(SwitchCompat view, String elementId) {
        // A value of -1 (View.NO_ID) means no id is assigned yet. Nothing is stored then, and any
        // label waiting on this element id stays pending.
        int id = view.getId();
        if (id != -1) {
            idTable.set(elementId, id);
        }
    }
}
