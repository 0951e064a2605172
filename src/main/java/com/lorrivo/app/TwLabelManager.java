/*
 * Exposes a "TwLabel" text view to React Native whose androidLabelFor prop links the label to
 * another view through the shared ViewIdTable. A known element id applies the native id at once.
 * Otherwise, a handler applies it when TwView or TwSwitch later records that id.
 */
package com.lorrivo.app;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;

class TwLabelManager extends ReactTextViewManager {

    private ViewIdTable idTable;
    public static final String REACT_CLASS = "TwLabel";

    TwLabelManager(ViewIdTable table) {
        idTable = table;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "androidLabelFor")
    public void setLabelFor(final ReactTextView view, final String elementId) {
        if (idTable.has(elementId)) {
            view.setLabelFor(idTable.get(elementId));
        } else {
            // Only one pending handler is kept per element id, so a second label waiting on the
            // same id replaces the first.
            idTable.onDefined(elementId, new ViewIdTable.OnDefinedHandler() {
                @Override
                public void onDefined(int id) {
                    view.setLabelFor(id);
                }
            });
        }
    }
}
