/*
 * Runs the axe engine directly on view trees built with Robolectric, with no upload, and checks
 * per-rule status counts. scan wraps the window root in the library's view, device and bitmap
 * adapters, writes the engine's result to JSON and reads it back as AxeResult, so every count has
 * gone through a JSON round trip. The last two tests look at how AttestView serializes under the
 * AxeView type and how far it follows setLabelFor links.
 */
package com.deque.mobile.attest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.deque.axe.android.Axe;
import com.deque.axe.android.AxeConf;
import com.deque.axe.android.AxeView;
import com.deque.axe.android.utils.JsonSerializable;
import com.deque.axe.android.wrappers.AxeEventStream;
import com.deque.axe.android.wrappers.CountMap;
import com.deque.mobile.attest.extensions.AttestBitmap;
import com.deque.mobile.attest.extensions.AttestDevice;
import com.deque.mobile.attest.extensions.AttestView;
import com.deque.mobile.attest.rules.ButtonClickListeners;
import com.deque.mobile.attest.rules.DynamicFontSize;
import com.deque.mobile.attest.rules.ScreenTitle;
import com.deque.mobile.attest.serializable.AttestResultSummary;
import com.deque.mobile.attest.serializable.AxeResult;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttestScanTest {

    /**
     * Its class name matches the title "Checkout Screen", which lets ScreenTitle pass below.
     */
    public static class CheckoutScreenActivity extends Activity {}

    /** Scans the activity's whole window as Attest.isAccessible does and counts statuses per rule. */
    @SafeVarargs
    private static Map<String, CountMap<String>> scan(View view, Class<? extends AttestRule>... rules) {
        // A client's builder gives the shared JSON builder the screenshot adapters, as before any scan.
        AttestClient.newConnection(null);
        // The root is scanned, not the view passed in, so every call checks the whole window.
        final View root = view.getRootView();
        final AxeConf axeConf = new AxeConf();
        axeConf.customRules.addAll(Arrays.asList(rules));
        // AttestBitmap draws the root as it is built, at 1x1 when the root has no size yet.
        final String json = new Axe(axeConf).run(new com.deque.axe.android.AxeContext(
                new AttestView(root), new AttestDevice(root), new AttestBitmap(root), new AxeEventStream())).toJson();
        // calculate groups statuses by rule id, so one PASS and one FAIL under a rule read as
        // {PASS=1, FAIL=1}.
        return AttestResultSummary.calculate(JsonSerializable.fromJson(json, AxeResult.class)).summary;
    }

    private static String screenTitle(Activity activity) {
        // The content view's root is the activity's window; the counts come back as text such as
        // "{FAIL=1}".
        return scan(activity.findViewById(android.R.id.content), ScreenTitle.class).get("ScreenTitle").toString();
    }

    @Test
    public void screenTitleFailsOnTheAppLabelPassesOnTheClassNameElseIsIncomplete() {
        // A bare Activity shows the app label as its title, which fails.
        assertEquals("{FAIL=1}", screenTitle(Robolectric.buildActivity(Activity.class).setup().get()));

        final Activity checkout = Robolectric.buildActivity(CheckoutScreenActivity.class).setup().get();
        checkout.setTitle("Checkout Screen");
        assertEquals("{PASS=1}", screenTitle(checkout));
        checkout.setTitle("Cart");
        // A title that matches neither the app label nor the class name is incomplete.
        assertEquals("{INCOMPLETE=1}", screenTitle(checkout));

        // The app label as title would fail, but a support fragment makes it incomplete first.
        final AppCompatActivity withFragment = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        withFragment.getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").commitNow();
        assertEquals("{INCOMPLETE=1}", screenTitle(withFragment));

        // A content view whose context only wraps the activity has no title to check.
        final FrameLayout wrapped = new FrameLayout(new ContextThemeWrapper(checkout, 0));
        // With no parent the frame is its own root, so it alone is scanned under the content id.
        wrapped.setId(android.R.id.content);
        assertEquals("{INCOMPLETE=1}", scan(wrapped, ScreenTitle.class).get("ScreenTitle").toString());

        // An app label written as text in the manifest has no string resource.
        checkout.getApplicationInfo().labelRes = 0;
        // The title still matches the class name yet now fails, so a match with the app label
        // outranks a match with the class name.
        checkout.getApplicationInfo().nonLocalizedLabel = "Checkout Screen";
        checkout.setTitle("Checkout Screen");
        assertEquals("{FAIL=1}", screenTitle(checkout));
    }

    @Test
    public void buttonsNeedAListenerAndAutoSizedTextMustScaleTwofold() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout layout = new LinearLayout(activity);
        final Button dead = new Button(activity);
        // This button is not clickable and has no listener, so it fails; the other, given a
        // listener, passes.
        dead.setClickable(false);
        final Button live = new Button(activity);
        live.setOnClickListener(v -> { });
        layout.addView(dead);
        layout.addView(live);
        // 10 to 30 px scales threefold and passes; 14 to 27 px scales about 1.93 times and fails.
        layout.addView(autoSized(activity, 10, 30));
        layout.addView(autoSized(activity, 14, 27));
        layout.addView(new TextView(activity));
        activity.setContentView(layout);

        final Map<String, CountMap<String>> summary = scan(layout, ButtonClickListeners.class, DynamicFontSize.class);
        assertEquals(1, (int) summary.get("ButtonClickListeners").get("PASS"));
        assertEquals(1, (int) summary.get("ButtonClickListeners").get("FAIL"));
        // Buttons and the plain text view have no auto-size: only the two sized views count.
        assertEquals(1, (int) summary.get("DynamicFontSize").get("PASS"));
        assertEquals(1, (int) summary.get("DynamicFontSize").get("FAIL"));

        // In a slot typed AxeView, as the scan's root and children are, a node keeps its listener flag.
        final AttestView node = new AttestView(live);
        // Serialized through the declared type AxeView, the path nested nodes take; reading back
        // as AxeView keeps the class name.
        final Gson gson = JsonSerializable.DEFAULT_BUILDER.create();
        final String json = gson.toJson(node, AxeView.class);
        assertTrue(json, json.contains("\"hasOnClickListeners\":true"));
        assertEquals(node.className, gson.fromJson(json, AxeView.class).className);
    }

    private static TextView autoSized(Activity activity, int min, int max) {
        final TextView textView = new TextView(activity);
        // Sizes are in pixels with 1 px steps, so max over min is the scaling factor that the
        // twofold check compares.
        textView.setAutoSizeTextTypeUniformWithConfiguration(min, max, 1, TypedValue.COMPLEX_UNIT_PX);
        return textView;
    }

    @Test
    public void aViewLabelledByASiblingReportsThatLabelAsALeafWithoutLabel() {
        final LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        final View labelOfLabel = new TextView(parent.getContext());
        final LinearLayout label = new LinearLayout(parent.getContext());
        label.addView(new TextView(parent.getContext()));
        final EditText input = new EditText(parent.getContext());
        // Ids come first because setLabelFor takes ids: labelOfLabel labels label, which labels
        // input.
        label.setId(View.generateViewId());
        input.setId(View.generateViewId());
        labelOfLabel.setLabelFor(label.getId());
        label.setLabelFor(input.getId());
        parent.addView(labelOfLabel);
        parent.addView(label);
        parent.addView(input);

        // As a plain node the label has its own label and its child.
        final AttestView labelNode = new AttestView(label);
        // labeledBy holds an AttestView of the labelling view, reached through its view field.
        assertSame(labelOfLabel, ((AttestView) labelNode.labeledBy).view);
        assertEquals(1, labelNode.children.size());

        // Reached as the input's label, the same view has no label of its own and no children, so
        // the chain stops one level deep.
        final AttestView asLabel = (AttestView) new AttestView(input).labeledBy;
        assertSame(label, asLabel.view);
        assertNull(asLabel.labeledBy);
        assertTrue(asLabel.children.isEmpty());
    }
}
