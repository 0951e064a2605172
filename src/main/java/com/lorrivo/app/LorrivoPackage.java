package com.lorrivo.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules and view managers. The view managers share one ViewIdTable, so a
 * label finds the ids that the other managers publish.
 */
public class LorrivoPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
            new ActivityTitler(reactContext),
            new AdobeMobileInterface(reactContext),
            new BazaarVoiceInterface(reactContext),
            new FraudNetInterface(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        ViewIdTable idTable = new ViewIdTable();
        return Arrays.<ViewManager>asList(
            new TwViewManager(idTable),
            new TwLabelManager(idTable),
            new TwSwitchManager(idTable),
            new TwTextInputManager(idTable)
        );
    }
}
