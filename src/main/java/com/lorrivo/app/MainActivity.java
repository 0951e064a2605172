package com.lorrivo.app;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * The name of the component that the JavaScript side registers with AppRegistry.
     */
    @Override
    protected String getMainComponentName() {
        return "Lorrivo";
    }
}
