/*
 * One test method walks the library in call order, printing each answer. A single token from the
 * local server feeds both the scan client and the university client, and the same server address
 * serves every request. Attest is global, so it gets its client and custom rule before Attest.that
 * scans. The server is built before the try, and the finally stops it whatever fails.
 */
package com.deque.mobile;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.deque.mobile.attest.Attest;
import com.deque.mobile.attest.AttestClient;
import com.deque.mobile.attest.rules.ButtonClickListeners;
import com.deque.mobile.attest.serializable.AttestResult;
import com.deque.mobile.attest.serializable.TagsSet;
import com.deque.mobile.university.UniversityClient;
import com.deque.mobile.university.serializable.UniversityCheckPoint;
import com.deque.mobile.university.serializable.UniversityCheckPointList;
import com.deque.stubs.server.AttestServer;
import com.deque.utils.AttestConsumerBlocking;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The scan library as an app's test uses it, against the replacement server started on a free local
 * port: signs in, scans a small view tree and uploads the result, tags it, reads the summary and the
 * user info back, and writes and reads checkpoints. It prints each result and asserts nothing. Run it
 * with: mvn -B -ntp test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void scanTagAndReadBack() throws Exception {
        // Port 0 lets the server take a free port; the map holds the one account that sign-in
        // accepts.
        AttestServer server = new AttestServer(0, 300, 1800, Collections.singletonMap("ann", "secret"));
        System.setProperty("deque.auth.url", server.url());
        try {
            AttestConsumerBlocking<AccessToken> signedIn = new AttestConsumerBlocking<>();
            // The outcome arrives in the callback object; result() gives the token that both
            // clients below use.
            AccessToken.newCloudToken("ann", "secret", signedIn);
            AccessToken token = signedIn.result();
            System.out.println("signed in as " + token.getUsername() + " with " + token.getAuthHeader());

            AttestClient client = AttestClient.newConnection(token).url(server.url()).connect();
            // This is static setup, so it must come before the scan: a scan without a client
            // throws, and the added rule class joins every later scan.
            Attest.initialize(client);
            Attest.addCustomRule(ButtonClickListeners.class);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setTitle("Checkout");
            LinearLayout form = new LinearLayout(activity);
            TextView label = new TextView(activity);
            label.setText("Email");
            EditText email = new EditText(activity);
            email.setId(View.generateViewId());
            label.setLabelFor(email.getId());
            form.addView(label);
            form.addView(email);
            form.addView(new Button(activity));
            activity.setContentView(form);

            AttestConsumerBlocking<AttestResult> scanned = new AttestConsumerBlocking<>();
            // The window root is scanned, so the whole activity, title included, is checked.
            Attest.that(form.getRootView()).isAccessible(scanned);
            AttestResult result = scanned.result();
            System.out.println("scan uploaded as " + result.attestResultKey);
            result.axeResult.axeRuleResults.forEach(ruleResult ->
                System.out.println("  " + ruleResult.ruleId + ": " + ruleResult.status));

            // tag returns the result's key; the query by "example" below then finds this result,
            // because a tag query matches on a tag's leading parts.
            System.out.println("tagged " + result.tag("example::checkout"));
            // The null user and package leave those filters off; the last argument filters by
            // platform.
            System.out.println("summaries tagged example: " + client.getSummaries(TagsSet.get("example"), null, null, "android").toJson());
            System.out.println("user info: " + client.getUserInfo());

            UniversityClient university = UniversityClient.newConnection(token).url(server.url()).connect();
            UniversityCheckPointList checkpoints = new UniversityCheckPointList();
            // The list is filled before putCheckpoint sends it, and getCheckpoints reads back what
            // was just written.
            checkpoints.put("first-scan", new UniversityCheckPoint(1700000000000L, 1700000100000L));
            university.putCheckpoint(checkpoints);
            System.out.println("checkpoints: " + university.getCheckpoints().toJson());
        } finally {
            server.stop();
        }
    }
}
