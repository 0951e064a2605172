/*
 * Each test gets a fresh local server from @Before, with one account in a map the test keeps and
 * may edit, and the auth property pointing at it; @After stops the server and clears the property.
 * The token test gives the server short lifetimes, sleeps past them, and edits the account map to
 * show which grant renews the token. The results test posts AxeResult JSON built by scan, then
 * reads, tags and filters summaries, ending against a second server that did not issue the token.
 */
package com.deque.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.deque.axe.android.utils.JsonSerializable;
import com.deque.mobile.attest.AttestClient;
import com.deque.mobile.attest.serializable.AttestResult;
import com.deque.mobile.attest.serializable.AttestResultKey;
import com.deque.mobile.attest.serializable.AttestResultSummaryList;
import com.deque.mobile.attest.serializable.AxeResult;
import com.deque.mobile.attest.serializable.TagsSet;
import com.deque.mobile.attest.serializable.UserInfo;
import com.deque.stubs.server.AttestServer;
import com.deque.utils.AttestConsumerBlocking;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.HttpException;

/** The library's clients against the replacement server on a free local port. */
public class LibraryServerTest {

    /**
     * Handed to the server, so when the tokens test removes or restores an entry it changes which
     * passwords are accepted.
     */
    private final Map<String, String> users = new HashMap<>();
    private AttestServer server;

    @Before
    public void startServer() throws Exception {
        users.put("ann", "secret");
        // Port 0 takes a free port; the sleeps of 1.1 s and 3.1 s in the tokens test are chosen to
        // outlast the 1 and the 3.
        server = new AttestServer(0, 1, 3, users);
        System.setProperty("deque.auth.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("deque.auth.url");
    }

    static AccessToken signIn(String user, String password, AttestConsumerBlocking<AccessToken> callback) {
        AccessToken.newCloudToken(user, password, callback);
        return callback.result();
    }

    /**
     * Adds one ScreenTitle rule result per status, in order: scan(app, os, "PASS", "FAIL") gives
     * two results with FAIL second, and no statuses gives an empty list.
     */
    static AxeResult scan(String app, String os, String... statuses) {
        StringBuilder ruleResults = new StringBuilder();
        for (String status : statuses) {
            ruleResults.append(ruleResults.length() == 0 ? "" : ",").append("{\"ruleId\":\"ScreenTitle\",\"status\":\"").append(status).append("\"}");
        }
        // The app identifier becomes the key's package name, and the OS version string is what the
        // platform filter matches, as the tests below show.
        return JsonSerializable.fromJson("{\"axeContext\":{\"axeMetaData\":{\"appIdentifier\":\"" + app
                + "\",\"screenTitle\":\"Home\"},\"axeDevice\":{\"osVersion\":\"" + os + "\"}},\"axeRuleResults\":["
                + ruleResults + "]}", AxeResult.class);
    }

    @Test
    public void tokensSignInRenewAndFail() throws Exception {
        AccessToken token = signIn("ann", "secret", new AttestConsumerBlocking<>());
        String header = token.getAuthHeader();
        assertTrue(header.startsWith("Bearer "));
        assertEquals("ann", token.getUsername());

        AttestConsumerBlocking<AccessToken> refused = new AttestConsumerBlocking<>();
        AccessToken.newCloudToken("ann", "wrong", refused);
        // A wrong password reaches the callback as an HttpException with code 401.
        assertEquals(401, ((HttpException) refused.throwable()).code());

        AttestClient client = AttestClient.newConnection(token).url(server.url()).connect();
        // Past its lifetime, with the password gone, only the refresh grant can renew it.
        Thread.sleep(1100);
        users.remove("ann");
        // Asked after expiry, the same token yields a new header even though its password no
        // longer works, and the client still reads user info with it.
        String refreshed = token.getAuthHeader();
        assertNotEquals(header, refreshed);
        assertEquals("ann", client.getUserInfo().userId);
        // Past the refresh lifetime too, it signs in again with the password grant.
        Thread.sleep(3100);
        // Restored first, since renewal past the refresh lifetime needs the password again.
        users.put("ann", "secret");
        assertNotEquals(refreshed, token.getAuthHeader());
        assertEquals("ann", client.getUserInfo().userId);

        AttestConsumerBlocking<AccessToken> local = new AttestConsumerBlocking<>();
        AccessToken.newLocalToken(local);
        assertEquals("Local User", local.result().getUsername());
        assertNull(local.result().getAuthHeader());
    }

    @Test(timeout = 60000)
    public void resultsReadBackTagAndSummarize() throws Exception {
        AccessToken token = signIn("ann", "secret", new AttestConsumerBlocking<>());
        AttestClient client = AttestClient.newConnection(token).url(server.url()).connect();

        // The key is built from the token's user and the scan's app identifier.
        AttestResult posted = client.postResult(scan("com.a", "Android 15 API Level 35", "PASS", "FAIL"));
        AttestResultKey key = posted.attestResultKey;
        assertEquals("ann", key.userId);
        assertEquals("com.a", key.packageName);
        assertEquals(2, client.getResult(key).axeResult.axeRuleResults.size());
        assertEquals("FAIL", client.getResult(key).axeResult.axeRuleResults.get(1).status);
        assertEquals(key, posted.tag("a::b"));

        AttestConsumerBlocking<AttestResult> postedLater = new AttestConsumerBlocking<>();
        client.postResult(scan("com.b", "iOS 17"), postedLater);
        AttestConsumerBlocking<AttestResultKey> tagged = new AttestConsumerBlocking<>();
        // These are the callback forms of postResult and tag, chained on the result the first one
        // returned.
        postedLater.result().tag(TagsSet.get("c"), tagged);
        assertEquals(postedLater.result().attestResultKey, tagged.result());

        // The tag "a" finds the result tagged "a::b" while "a::c" finds nothing; one FAIL among
        // the two statuses gives numFailures 1, and scanName is the screen title in the metadata.
        AttestResultSummaryList byTag = client.getSummaries(TagsSet.get("a"), null, null, null);
        assertEquals(1, byTag.size());
        assertEquals(1, byTag.get(0).numFailures());
        assertEquals("Home", byTag.get(0).scanName);
        assertTrue(client.getSummaries(TagsSet.get("a::c"), null, null, null).isEmpty());
        // Platform "ios" matches only the scan whose OS is "iOS 17", package plus "android"
        // matches the other, and the user filter matches both or none.
        assertEquals(1, client.getSummaries(null, null, null, "ios").size());
        assertEquals(1, client.getSummaries(null, null, "com.a", "android").size());
        assertEquals(2, client.getSummaries(null, "ann", null, null).size());
        assertTrue(client.getSummaries(null, "bob", null, null).isEmpty());

        AttestConsumerBlocking<AttestResult> readBack = new AttestConsumerBlocking<>();
        client.getResult(key, readBack);
        assertEquals(2, readBack.result().axeResult.axeRuleResults.size());
        AttestConsumerBlocking<UserInfo> user = new AttestConsumerBlocking<>();
        client.getUserInfo(user);
        assertEquals(client.getUserInfo(), user.result());
        assertFalse(user.result().firstTimeUser);

        // A token that this server did not issue is refused, and the refusal reaches the callback.
        AttestServer other = new AttestServer(0, 60, 60, users);
        try {
            AttestConsumerBlocking<AttestResult> refused = new AttestConsumerBlocking<>();
            // Building the client with the old token succeeds; only its requests are refused.
            AttestClient otherClient = AttestClient.newConnection(token).url(other.url()).connect();
            otherClient.postResult(scan("com.a", "Android"), refused);
            assertEquals(401, ((HttpException) refused.throwable()).code());
            AttestConsumerBlocking<UserInfo> refusedUser = new AttestConsumerBlocking<>();
            otherClient.getUserInfo(refusedUser);
            assertEquals(401, ((HttpException) refusedUser.throwable()).code());
        } finally {
            other.stop();
        }
    }
}
