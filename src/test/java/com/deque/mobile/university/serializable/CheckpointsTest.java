/*
 * Runs a university client against a local AttestServer. It checks that checkpoints written for a
 * user read back with the same keys, that completion depends on both values of a checkpoint, and
 * that merging an update changes only the keys it holds. A request to a stopped server must reach
 * the async callback as a throwable.
 */
package com.deque.mobile.university.serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.deque.mobile.AccessToken;
import com.deque.mobile.university.UniversityClient;
import com.deque.stubs.server.AttestServer;
import com.deque.utils.AttestConsumerBlocking;

import java.util.HashMap;

import org.junit.Test;

public class CheckpointsTest {

    /**
     * The timeout bounds the blocking waits below, so a callback that never comes fails the test
     * instead of hanging it.
     */
    @Test(timeout = 60000)
    public void checkpointsAreKeptPerUserMergedAndComplete() throws Exception {
        AttestServer server = new AttestServer(0, 60, 60, new HashMap<>());
        try {
            AttestConsumerBlocking<AccessToken> local = new AttestConsumerBlocking<>();
            // newLocalToken hands its token to the consumer, and result() waits until it arrives.
            AccessToken.newLocalToken(local);
            UniversityClient university = UniversityClient.newConnection(local.result()).url(server.url()).connect();
            UniversityCheckPointList checkpoints = new UniversityCheckPointList();
            checkpoints.put("intro", new UniversityCheckPoint(100, 200));
            checkpoints.put("rules", new UniversityCheckPoint(100, 0));
            university.putCheckpoint(checkpoints);
            UniversityCheckPointList readBack = university.getCheckpoints();
            assertEquals(checkpoints.keySet(), readBack.keySet());
            // Per these cases, (100, 200) is complete, while a zero in either value, or a
            // completion date equal to the first value, leaves a checkpoint incomplete.
            assertTrue(readBack.get("intro").isComplete());
            assertFalse(readBack.get("rules").isComplete());
            assertFalse(new UniversityCheckPoint(0, 200).isComplete());
            assertFalse(new UniversityCheckPoint(100, 100).isComplete());

            UniversityCheckPointList update = new UniversityCheckPointList();
            update.put("rules", new UniversityCheckPoint(100, 300));
            // The update holds only "rules"; after merging, rules is complete at (100, 300) while
            // intro keeps its completion date of 200.
            readBack.mergeCheckPointLists(update);
            assertTrue(readBack.get("rules").isComplete());
            assertEquals(200, readBack.get("intro").completionDate);

            // A request that fails once the header is had reaches the callback as its throwable.
            AttestServer gone = new AttestServer(0, 60, 60, new HashMap<>());
            UniversityClient unreachable = UniversityClient.newConnection(local.result()).url(gone.url()).connect();
            // The client connects before this server stops, so the failure comes from the request
            // itself.
            gone.stop();
            AttestConsumerBlocking<UniversityCheckPointList> failed = new AttestConsumerBlocking<>();
            unreachable.getCheckpoints(failed);
            assertNotNull(failed.throwable());
        } finally {
            server.stop();
        }
    }
}
