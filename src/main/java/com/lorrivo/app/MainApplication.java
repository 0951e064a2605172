/*
 * Gives React Native its host, listing the stock package and the app's LorrivoPackage with index
 * as the JavaScript entry module. On start it loads the native libraries and registers the push
 * SDK's launch intent provider.
 */
package com.lorrivo.app;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.salesforce.marketingcloud.notifications.PushNotifications;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new LorrivoPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be ready before React Native loads any native library.
        SoLoader.init(this, /* native exopackage */ false);
        // Registered at start, so pushes delivered later can use it.
        PushNotifications.setLaunchIntentProvider(new SFMCIntentProvider(this));
    }
}
