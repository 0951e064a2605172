/*
 * The package's modules and view managers all go into one map keyed by getName, the name
 * JavaScript uses, and each is cast back to its class when called. Calls run in order on one
 * context: the activity is resumed into it before ActivityTitler is used, and the main looper is
 * idled before results that depend on posted work are read. Answers are shown through print
 * callbacks, Robolectric's log and notification shadows, and the views' own state.
 */
package com.lorrivo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.textinput.ReactEditText;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.notifications.PushNotifications;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the JavaScript bridge's part, which cannot run on a JVM: takes the app's package from
 * MainApplication's ReactNativeHost, creates its modules and view managers on a
 * ReactApplicationContext, calls each as JavaScript would, and prints what comes back. It asserts
 * nothing. Run it with: mvn -B -ntp test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    /** Prints a callback's arguments as JavaScript would receive them. */
    private static Callback print(final String call) {
        // Bridge arrays and maps are replaced in the argument array by plain lists and maps, whose
        // toString shows their content; deepToString then prints the whole call.
        return args -> {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof ReadableArray) args[i] = ((ReadableArray) args[i]).toArrayList();
                if (args[i] instanceof ReadableMap) args[i] = ((ReadableMap) args[i]).toHashMap();
            }
            System.out.println(call + " -> " + Arrays.deepToString(args));
        };
    }

    @Test
    public void bridge() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(context);
        LorrivoPackage appPackage = LorrivoPackageTest.appPackage();
        Map<String, Object> byName = new HashMap<>();
        // A module and a manager with the same name would share a key, and the later one would
        // replace the earlier.
        for (NativeModule module : appPackage.createNativeModules(context)) byName.put(module.getName(), module);
        for (ViewManager manager : appPackage.createViewManagers(context)) byName.put(manager.getName(), manager);
        System.out.println("modules and view managers: " + byName.keySet());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        ((ActivityTitler) byName.get("ActivityTitler")).setTitle("Cart");
        // Runs any work setTitle posted to the main thread before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("setTitle(\"Cart\") -> activity title " + activity.getTitle());

        AdobeMobileInterface adobe = (AdobeMobileInterface) byName.get("AdobeMobileInterface");
        // JavaOnlyMap.of takes alternating keys and values; the nested array mixes a string and a
        // number, as JavaScript arrays may.
        adobe.trackState("Home", JavaOnlyMap.of("section", "wine", "filters", JavaOnlyArray.of("red", 2)));
        adobe.trackPDP("Wine", "A1", "9.99", "cart-1", "user-1", "store-7", "store-7", new JavaOnlyMap());
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("MobileCore")) System.out.println("tracked " + hit.msg);
        // PromiseImpl sends resolve and reject to the two print callbacks, so either outcome
        // prints.
        adobe.getVisitorId(new PromiseImpl(print("getVisitorId resolve"), print("getVisitorId reject")));

        BazaarVoiceInterface reviews = (BazaarVoiceInterface) byName.get("BazaarVoiceInterface");
        reviews.submitReview("A1", "user-1", "ann@example.com", 5, true, "Lovely", "Smooth and dry.", "ann", print("submitReview"));
        reviews.submitReview("A1", "user-2", "bob@example.com", 3, false, "", "No title here.", "bob", print("submitReview"));
        reviews.retrieveProductReviews("A1", 10, 0, "newest", new JavaOnlyArray(), print("retrieveProductReviews"));
        reviews.retrieveProductStats("A1", print("retrieveProductStats"));
        reviews.submitFeedback("1", "user-2", "yes", print("submitFeedback"));

        ((FraudNetInterface) byName.get("FraudNetInterface")).getFraudNetPayload(print("getFraudNetPayload"));

        FrameLayout form = new FrameLayout(context);
        ReactEditText email = new ReactEditText(context);
        // A fixed id, so the view id printed from the label below can be checked against 101.
        email.setId(101);
        // The input joins the form first, because GhostLabel.attemptInsert does nothing while its
        // host has no parent.
        form.addView(email);
        ReactTextView label = new ReactTextView(context);
        ((TwLabelManager) byName.get("TwLabel")).setLabelFor(label, "email");
        TwTextInputManager inputs = (TwTextInputManager) byName.get("TwTextInput");
        // The label asked for "email" before this call publishes it; both managers share one
        // ViewIdTable, which is how the id can reach the label.
        inputs.setAndroidId(email, "email");
        inputs.setGhostLabel(email, "Email address");
        AccessibilityNodeInfoCompat node = AccessibilityNodeInfoCompat.wrap(AccessibilityNodeInfo.obtain());
        // Runs the delegate on a fresh node the way an accessibility service's request would,
        // exercising the label's part in it.
        ViewCompat.getAccessibilityDelegate(email).onInitializeAccessibilityNodeInfo(email, node);
        System.out.println("androidLabelFor \"email\" -> label is for view id " + label.getLabelFor());
        // addView(this, 0, 0) appends the ghost label at zero size, so it sits at index 1, after
        // the input.
        System.out.println("ghostLabel -> the input's parent now holds " + form.getChildAt(1).getClass().getSimpleName()
            + " with content description \"" + form.getChildAt(1).getContentDescription() + "\"");

        Map<String, String> payload = new HashMap<>();
        payload.put("data", "{\"color\": \"#ff0000\"}");
        PushNotifications.deliver(RuntimeEnvironment.getApplication(),
            new NotificationMessage("m-1", "Your order", "It has shipped", "default", payload));
        // The posted notification is looked up with the message id as its tag and 0 as its id.
        Notification posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("m-1", 0);
        PendingIntent tap = posted.contentIntent;
        // The tap's PendingIntent is opened through its shadow to print the Intent it would start
        // and that Intent's notification bundle.
        System.out.println("push delivered -> notification \"" + posted.extras.getString(Notification.EXTRA_TITLE)
            + "\" taps to " + shadowOf(tap).getSavedIntent()
            + " with notification " + shadowOf(tap).getSavedIntent().getBundleExtra("notification"));
    }
}
