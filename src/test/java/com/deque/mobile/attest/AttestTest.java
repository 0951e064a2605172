/*
 * Each test signs in against a fresh local server, connects a client, and starts a bare activity
 * whose content is one button. It then sets the global Attest state to the default testing config
 * and that client; @After resets Attest and stops the server. The scan test covers an
 * uninitialized scan, an upload keyed by user and package, and a refusal from another server. The
 * button tests drive the floating scan button by touch or click, wait on the main looper with
 * idleUntil, and check the Espresso idling resource and the Appium start toast.
 */
package com.deque.mobile.attest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.espresso.IdlingRegistry;
import androidx.test.espresso.IdlingResource;

import com.deque.mobile.AccessToken;
import com.deque.mobile.attest.rules.ButtonClickListeners;
import com.deque.mobile.attest.serializable.AttestResult;
import com.deque.mobile.attest.serializable.AttestResultKey;
import com.deque.mobile.attest.serializable.TagsSet;
import com.deque.mobile.attest.testingconfigs.AttestAppiumConfig;
import com.deque.mobile.attest.testingconfigs.AttestDefaultConfig;
import com.deque.mobile.attest.testingconfigs.AttestEspressoConfig;
import com.deque.stubs.server.AttestServer;
import com.deque.utils.AttestConsumerBlocking;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scans and the scan button, against the replacement server on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class AttestTest {

    private AttestServer server;
    private AccessToken token;
    private AttestClient client;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port; the one account is the one signed in below.
        server = new AttestServer(0, 60, 60, Collections.singletonMap("ann", "secret"));
        System.setProperty("deque.auth.url", server.url());
        AttestConsumerBlocking<AccessToken> signedIn = new AttestConsumerBlocking<>();
        AccessToken.newCloudToken("ann", "secret", signedIn);
        token = signedIn.result();
        client = AttestClient.newConnection(token).url(server.url()).connect();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new Button(activity));
        // Every test starts from the default config; the Espresso test swaps in its own before
        // startTesting.
        Attest.setTestingConfig(new AttestDefaultConfig());
        Attest.initialize(client);
    }

    @After
    public void tearDown() {
        // Resets Attest's static state first; as the Espresso test checks, this also unregisters
        // its idling resource.
        Attest.tearDown();
        server.stop();
        System.clearProperty("deque.auth.url");
    }

    /** Runs the main looper until the condition holds; the upload answers on another thread. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of 25 ms, about 5 s, running posted main-thread work before each
        // new check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails if the condition never held; the last idle runs whatever the answer posted.
        assertTrue(condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<String> ruleIds(AttestResult result) {
        Set<String> ids = new HashSet<>();
        result.axeResult.axeRuleResults.forEach(ruleResult -> ids.add(ruleResult.ruleId));
        return ids;
    }

    @Test
    public void scanRunsTheRulesAndUploadsTheResult() throws Exception {
        View root = activity.findViewById(android.R.id.content).getRootView();
        // With a null client the scan throws before running, with initialize named in its message.
        Attest.initialize(null);
        try {
            Attest.that(root).isAccessible(new AttestConsumerBlocking<>());
            fail("an uninitialized scan must throw");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("initialize"));
        }

        Attest.initialize(client);
        // The rule class goes into a static set, and the finally removes it so later tests do not
        // inherit it.
        Attest.addCustomRule(ButtonClickListeners.class);
        try {
            AttestConsumerBlocking<AttestResult> scanned = new AttestConsumerBlocking<>();
            Attest.that(root).isAccessible(scanned);
            AttestResultKey key = scanned.result().attestResultKey;
            assertEquals("ann", key.userId);
            assertEquals("com.lorrivo.app", key.packageName);
            assertFalse(key.resultId.isEmpty());
            // containsAll is used because ScreenTitle is checked here without being added, and
            // other rules may appear too.
            assertTrue(ruleIds(client.getResult(key)).containsAll(Arrays.asList("ScreenTitle", "ButtonClickListeners")));
        } finally {
            Attest.customRules.remove(ButtonClickListeners.class);
        }

        // A server that did not issue the token refuses the upload, and the callback hears of it.
        AttestServer other = new AttestServer(0, 60, 60, Collections.emptyMap());
        try {
            // The old token is sent to a server with no accounts; the refusal reaches the callback
            // as a throwable.
            Attest.initialize(AttestClient.newConnection(token).url(other.url()).connect());
            AttestConsumerBlocking<AttestResult> refused = new AttestConsumerBlocking<>();
            Attest.that(root).isAccessible(refused);
            assertNotNull(refused.throwable());
        } finally {
            other.stop();
        }
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void scanButtonScansTagsAndShowsTheKeyAndDrags() throws Exception {
        // Scans started from the button carry this tag, which the summaries query by "smoke" finds
        // below.
        Attest.tagScansAs("smoke");
        Attest.startTesting(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The button is taken as the content view's last child, where startTesting puts it.
        View fab = content.getChildAt(content.getChildCount() - 1);
        // The ring gets the result key as its content description when the upload answers.
        View ring = fab.findViewById(R.id.result_key_container);

        // A move of at most 10 px is a tap: the button hides, and the root is scanned after its delay.
        touch(fab, MotionEvent.ACTION_DOWN, 100, 100);
        touch(fab, MotionEvent.ACTION_MOVE, 110, 110);
        touch(fab, MotionEvent.ACTION_UP, 110, 110);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fab.getVisibility());
        // Advancing the clock a second starts the delayed scan; idleUntil then waits for the
        // upload's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> ring.getContentDescription() != null);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertTrue(fab.isEnabled());
        AttestResultKey key = AttestResultKey.fromPath(ring.getContentDescription().toString());
        assertEquals("ann", key.userId);
        // Expects one summary for the tag, user and package, with no platform filter.
        assertEquals(1, client.getSummaries(TagsSet.get("smoke"), "ann", "com.lorrivo.app", null).size());

        // A longer drag moves the button, and a very long one keeps it inside the root.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        int left = params.leftMargin;
        touch(fab, MotionEvent.ACTION_DOWN, 100, 100);
        touch(fab, MotionEvent.ACTION_MOVE, 60, 100);
        touch(fab, MotionEvent.ACTION_UP, 60, 100);
        // A 40 px move left only lowers leftMargin by 40, because dragging moves the button
        // through its margins.
        assertEquals(left - 40, params.leftMargin);
        touch(fab, MotionEvent.ACTION_DOWN, 100, 100);
        touch(fab, MotionEvent.ACTION_MOVE, 100000, -100000);
        touch(fab, MotionEvent.ACTION_UP, 100000, -100000);
        // Checked first so the clamp below is not met trivially by a zero width.
        assertTrue(ring.getWidth() > 0);
        // The huge move right and up is clamped: leftMargin stops at root width minus ring width,
        // and topMargin at 0.
        assertEquals(fab.getRootView().getWidth() - ring.getWidth(), params.leftMargin);
        assertEquals(0, params.topMargin);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void espressoWaitsForTheScanAndAppiumIsToldItStarted() throws Exception {
        Attest.setTestingConfig(new AttestEspressoConfig(IdlingRegistry.getInstance()));
        Attest.startTesting(activity);
        shadowOf(Looper.getMainLooper()).idle();
        IdlingResource idling = IdlingRegistry.getInstance().getResources().iterator().next();
        // The resource is idle before any scan; the click makes it busy until the upload answers.
        assertTrue(idling.isIdleNow());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View fab = content.getChildAt(content.getChildCount() - 1);
        fab.performClick();
        assertFalse(idling.isIdleNow());
        idleUntil(idling::isIdleNow);
        assertNotNull(fab.findViewById(R.id.result_key_container).getContentDescription());
        // tearDown unregisters the resource, leaving the registry empty; @After calls it again
        // later.
        Attest.tearDown();
        assertTrue(IdlingRegistry.getInstance().getResources().isEmpty());

        Attest.setTestingConfig(new AttestAppiumConfig());
        Attest.startTesting(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The Appium config's startTesting shows this toast, read back through ShadowToast.
        assertEquals("Appium test started", ShadowToast.getTextOfLatestToast());
    }
}
