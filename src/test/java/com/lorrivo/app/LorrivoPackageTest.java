/*
 * Robolectric tests, plus helpers that other tests share. appPackage reads the package list from
 * MainApplication's ReactNativeHost and returns the app's own package. reactContext wraps the
 * Robolectric application, and module picks one native module from a fresh createNativeModules
 * call. The tests check the JavaScript names that the package exposes and that ActivityTitler sets
 * the title of the current activity.
 */
package com.lorrivo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LorrivoPackageTest {

    /** The app's own package, as MainApplication's ReactNativeHost lists it. */
    static LorrivoPackage appPackage() throws Exception {
        // The cast only works when Robolectric runs with MainApplication as the application.
        ReactNativeHost host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // getPackages is protected on ReactNativeHost, so it is looked up there by reflection and
        // made accessible, and invoke then runs MainApplication's override.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        LorrivoPackage found = null;
        boolean hasMainReactPackage = false;
        for (Object reactPackage : (List<?>) getPackages.invoke(host)) {
            hasMainReactPackage |= reactPackage instanceof MainReactPackage;
            // If several match, the last one wins; if none matches, null is returned and the
            // caller's later call on it throws.
            if (reactPackage instanceof LorrivoPackage) found = (LorrivoPackage) reactPackage;
        }
        // Any caller of appPackage fails here when MainReactPackage is missing, even if it only
        // wants the app's package.
        assertTrue(hasMainReactPackage);
        return found;
    }

    static ReactApplicationContext reactContext() {
        return new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    static <T extends NativeModule> T module(Class<T> type, ReactApplicationContext context) throws Exception {
        // Each call builds new module instances, so two calls never return the same object.
        for (NativeModule module : appPackage().createNativeModules(context)) {
            if (type.isInstance(module)) return (T) module;
        }
        throw new AssertionError(type + " is not in the app's package");
    }

    @Test
    public void packageGivesEachModuleAndViewManagerUnderItsJavaScriptName() throws Exception {
        ReactApplicationContext context = reactContext();
        List<String> names = new ArrayList<>();
        // The expected list is exact and ordered: native modules first, then view managers, each
        // in the order the package creates them.
        for (NativeModule module : appPackage().createNativeModules(context)) names.add(module.getName());
        for (ViewManager manager : appPackage().createViewManagers(context)) names.add(manager.getName());
        assertEquals(Arrays.asList("ActivityTitler", "AdobeMobileInterface", "BazaarVoiceInterface",
            "FraudNetInterface", "TwView", "TwLabel", "TwSwitch", "TwTextInput"), names);
    }

    @Test
    public void setTitleSetsTheCurrentActivitysTitleOnTheUiThread() throws Exception {
        ReactApplicationContext context = reactContext();
        ActivityTitler titler = module(ActivityTitler.class, context);

        // No current activity: nothing happens and nothing throws.
        titler.setTitle("Nobody");
        // Idling runs whatever setTitle posted to the main looper, so a failure there would
        // surface in this test.
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the host makes this activity the context's current activity.
        context.onHostResume(activity);
        titler.setTitle("Cart");
        // The title is set on the UI thread, so it is only visible after the main looper has been
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cart", activity.getTitle().toString());
    }
}
