/*
 * Robolectric tests check that the app's label view manager links a text view's labelFor to the id
 * that the input, view or switch managers publish under a shared string key, whichever side comes
 * first. They also check that a ghost label set through the text input manager is inserted next to
 * the input and is named as its labelling view. setUp builds a fresh context and the app package's
 * view managers before each test, and manager() picks one of them by class.
 */
package com.lorrivo.app;

import static com.lorrivo.app.LorrivoPackageTest.appPackage;
import static com.lorrivo.app.LorrivoPackageTest.reactContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.view.ReactViewGroup;
import com.lorrivo.app.utils.GhostLabel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelLinksTest {

    private ReactApplicationContext context;
    private List<ViewManager> managers;

    @Before
    public void setUp() throws Exception {
        context = reactContext();
        // Display metrics are set before any React view is built in the tests below.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(context);
        managers = appPackage().createViewManagers(context);
    }

    @SuppressWarnings("unchecked")
    private <T extends ViewManager> T manager(Class<T> type) {
        for (ViewManager manager : managers) {
            if (type.isInstance(manager)) return (T) manager;
        }
        throw new AssertionError(type + " is not in the app's package");
    }

    @Test
    public void labelLinksToTheIdPublishedBeforeOrAfterIt() {
        TwLabelManager labels = manager(TwLabelManager.class);
        TwTextInputManager inputs = manager(TwTextInputManager.class);
        ReactTextView early = new ReactTextView(context);
        labels.setLabelFor(early, "email");
        // Without an id the input publishes nothing, so the label keeps waiting for the real id.
        ReactEditText input = new ReactEditText(context);
        inputs.setAndroidId(input, "email");
        input.setId(11);
        // Publishing again after setId(11) is what resolves the waiting label, so early then reads
        // 11.
        inputs.setAndroidId(input, "email");
        assertEquals(11, early.getLabelFor());
        ReactTextView late = new ReactTextView(context);
        // A label set after the id is known links at once, without another publish.
        labels.setLabelFor(late, "email");
        assertEquals(11, late.getLabelFor());

        ReactTextView boxLabel = new ReactTextView(context);
        labels.setLabelFor(boxLabel, "box");
        ReactViewGroup box = new ReactViewGroup(context);
        manager(TwViewManager.class).setAndroidId(box, "box");
        box.setId(12);
        manager(TwViewManager.class).setAndroidId(box, "box");
        assertEquals(12, boxLabel.getLabelFor());

        SwitchCompat toggle = new SwitchCompat(context);
        manager(TwSwitchManager.class).setAndroidId(toggle, "toggle");
        ReactTextView toggleLabel = new ReactTextView(context);
        labels.setLabelFor(toggleLabel, "toggle");
        // As with the input, the switch's first publish had no id, so only this second call gives
        // toggleLabel the id 13.
        toggle.setId(13);
        manager(TwSwitchManager.class).setAndroidId(toggle, "toggle");
        assertEquals(13, toggleLabel.getLabelFor());
    }

    @Test
    public void ghostLabelLabelsTheInputOnceAndIsReusedForLaterText() {
        TwTextInputManager inputs = manager(TwTextInputManager.class);
        ReactEditText input = new ReactEditText(context);
        // Robolectric's node keeps no link to a labelling view, so the node records it here.
        final View[] labeledBy = new View[1];
        AccessibilityNodeInfoCompat info = new AccessibilityNodeInfoCompat(AccessibilityNodeInfo.obtain()) {
            @Override
            public void setLabeledBy(View label) {
                labeledBy[0] = label;
            }
        };

        // Props come before the input has a parent: the label is inserted on the first node query.
        inputs.setGhostLabel(input, "Email address");
        FrameLayout parent = new FrameLayout(context);
        parent.addView(input);
        // Calling the delegate as the framework would triggers the insertion; if setGhostLabel
        // installed no delegate, this line throws and fails the test.
        ViewCompat.getAccessibilityDelegate(input).onInitializeAccessibilityNodeInfo(input, info);
        GhostLabel ghost = (GhostLabel) labeledBy[0];
        assertEquals("Email address", ghost.getContentDescription());
        // The parent held only the input, so the ghost is appended after it at index 1.
        assertEquals(2, parent.getChildCount());
        assertSame(ghost, parent.getChildAt(1));

        inputs.setGhostLabel(input, "E-mail");
        // The second query must find the existing ghost: it keeps the same instance and the child
        // count stays at 2.
        ViewCompat.getAccessibilityDelegate(input).onInitializeAccessibilityNodeInfo(input, info);
        assertSame(ghost, labeledBy[0]);
        assertEquals("E-mail", ghost.getContentDescription());
        assertEquals(2, parent.getChildCount());
    }
}
