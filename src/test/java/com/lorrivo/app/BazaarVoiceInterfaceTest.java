/*
 * Tests the React Native reviews module under Robolectric: submitting reviews, star statistics,
 * sorted, filtered and paged listing, feedback votes, error callbacks and pixel events. Each
 * bridge method answers through a Callback whose first argument is an error, null on success, and
 * whose second is the result. answer captures those arguments, and list, titles and ratings reduce
 * a listing to strings one assertion can compare. Pixel events are checked through their log lines
 * under the BVPixel tag.
 */
package com.lorrivo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each test uses its own product ids: the review store lives as long as the process. */
@RunWith(RobolectricTestRunner.class)
public class BazaarVoiceInterfaceTest {

    /** Calls a module method with a callback that keeps the arguments the bridge would hand to JS. */
    private static Object[] answer(Consumer<Callback> call) {
        // A one-slot array is used because the lambda cannot assign a local; the check after the
        // call requires the callback to run before the method returns.
        Object[][] got = new Object[1][];
        call.accept(args -> got[0] = args);
        assertNotNull("no callback", got[0]);
        return got[0];
    }

    private static BazaarVoiceInterface reviews() throws Exception {
        return LorrivoPackageTest.module(BazaarVoiceInterface.class, LorrivoPackageTest.reactContext());
    }

    /** Submits "first", "second" and "third" with ratings 5, 4 and 5; each is accepted. */
    private static void submitThree(BazaarVoiceInterface module, String pid) {
        String[] titles = {"first", "second", "third"};
        int[] ratings = {5, 4, 5};
        for (int i = 0; i < 3; i++) {
            // A final copy of the loop index for the lambda; {null, true} means no error and
            // success.
            final int n = i;
            assertArrayEquals(new Object[] {null, true}, answer(cb -> module.submitReview(pid, "u" + n, "u@example.com",
                ratings[n], true, titles[n], "text " + titles[n], "nick" + n, cb)));
        }
    }

    private static ReadableArray list(BazaarVoiceInterface module, String pid, int limit, int offset, String sortBy,
                                      ReadableArray ratings) {
        Object[] args = answer(cb -> module.retrieveProductReviews(pid, limit, offset, sortBy, ratings, cb));
        // Every listing here must succeed, so a non-null error fails at once; the result is the
        // array of review maps.
        assertNull(args[0]);
        return (ReadableArray) args[1];
    }

    private static String titles(ReadableArray reviews) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < reviews.size(); i++) titles.append(reviews.getMap(i).getString("title")).append(' ');
        // Titles are joined by spaces and the trailing space trimmed, giving for example "first
        // second third".
        return titles.toString().trim();
    }

    private static String ratings(ReadableArray reviews) {
        StringBuilder ratings = new StringBuilder();
        // Ratings come back as doubles, are cut to int and concatenated, so ratings 5, 5 and 4
        // read "554".
        for (int i = 0; i < reviews.size(); i++) ratings.append((int) reviews.getMap(i).getDouble("rating"));
        return ratings.toString();
    }

    @Test
    public void statsCountTheSubmittedReviewsPerStar() throws Exception {
        BazaarVoiceInterface module = reviews();
        submitThree(module, "P1");

        Object[] args = answer(cb -> module.retrieveProductStats("P1", cb));
        assertNull(args[0]);
        ReadableMap stats = (ReadableMap) args[1];
        // Submissions rated 5, 4 and 5 give two five-star reviews, one four-star and zero for the
        // rest.
        assertEquals(2, stats.getInt("fiveStarCount"));
        assertEquals(1, stats.getInt("fourStarCount"));
        assertEquals(0, stats.getInt("threeStarCount"));
        assertEquals(0, stats.getInt("twoStarCount"));
        assertEquals(0, stats.getInt("oneStarCount"));
    }

    @Test
    public void reviewsAreSortedFilteredByRatingAndPaged() throws Exception {
        BazaarVoiceInterface module = reviews();
        submitThree(module, "P2");
        // An empty rating filter lists reviews of every rating.
        JavaOnlyArray all = new JavaOnlyArray();

        // highest and lowest order by rating; oldest and newest order by submission.
        assertEquals("554", ratings(list(module, "P2", 10, 0, "highest", all)));
        assertEquals("455", ratings(list(module, "P2", 10, 0, "lowest", all)));
        assertEquals("first second third", titles(list(module, "P2", 10, 0, "oldest", all)));
        assertEquals("third second first", titles(list(module, "P2", 10, 0, "newest", all)));
        // The filter holds ratings as strings; "5" keeps only first and third, newest first.
        assertEquals("third first", titles(list(module, "P2", 10, 0, "newest", JavaOnlyArray.of("5"))));
        // Newest order is third, second, first; offset 1 skips third and limit 2 takes the next
        // two.
        assertEquals("second first", titles(list(module, "P2", 2, 1, "newest", all)));

        ReadableMap second = list(module, "P2", 1, 1, "newest", all).getMap(0);
        assertEquals(4, second.getDouble("rating"), 0);
        assertNotNull(second.getString("identifier"));
        assertEquals("nick1", second.getString("userNickname"));
        assertEquals("text second", second.getString("reviewText"));
        assertEquals(0, second.getInt("totalPositiveFeedbackCount"));
        // The submission time must be a whole number within 600 seconds of now; a millisecond
        // value would be about a thousand times larger and fail the range check.
        double seconds = second.getDouble("submissionTime");
        assertEquals(Math.floor(seconds), seconds, 0);
        assertTrue(seconds + " is not in seconds", Math.abs(System.currentTimeMillis() / 1000.0 - seconds) < 600);
    }

    @Test
    public void aReviewWithoutWhatTheServiceRequiresGivesFormErrorsAndIsNotKept() throws Exception {
        BazaarVoiceInterface module = reviews();

        // Rating 6 and an empty title each give one message, in that order, with no result and no
        // review kept for P3.
        Object[] args = answer(cb -> module.submitReview("P3", "u", "u@example.com", 6, false, "", "text", "nick", cb));
        assertNull(args[1]);
        ReadableArray messages = (ReadableArray) args[0];
        assertEquals(2, messages.size());
        assertTrue(messages.getString(0), messages.getString(0).contains("rating"));
        assertTrue(messages.getString(1), messages.getString(1).contains("title"));
        assertEquals(0, list(module, "P3", 10, 0, "newest", new JavaOnlyArray()).size());
    }

    @Test
    public void helpfulVotesRaiseTheCountAndReportsAreAccepted() throws Exception {
        BazaarVoiceInterface module = reviews();
        submitThree(module, "P4");
        // The oldest review of P4 is "first".
        String id = list(module, "P4", 1, 0, "oldest", new JavaOnlyArray()).getMap(0).getString("identifier");

        // "yes", "no" and "report" are each accepted, yet the positive count ends at 1, so only
        // yes raises it; popular order then puts this review first.
        assertArrayEquals(new Object[] {null, true}, answer(cb -> module.submitFeedback(id, "u", "yes", cb)));
        assertArrayEquals(new Object[] {null, true}, answer(cb -> module.submitFeedback(id, "u", "no", cb)));
        assertArrayEquals(new Object[] {null, true}, answer(cb -> module.submitFeedback(id, "u", "report", cb)));
        ReadableMap first = list(module, "P4", 1, 0, "popular", new JavaOnlyArray()).getMap(0);
        assertEquals(id, first.getString("identifier"));
        assertEquals(1, first.getInt("totalPositiveFeedbackCount"));

        // An unknown review id gets an error string and no result.
        Object[] unknown = answer(cb -> module.submitFeedback("no-such-review", "u", "yes", cb));
        assertTrue(unknown[0] instanceof String);
        assertNull(unknown[1]);
    }

    @Test
    public void anUnknownProductOrANullSortCallsBackAnErrorMessage() throws Exception {
        BazaarVoiceInterface module = reviews();

        // P-none has no reviews, so stats give an error string instead of zero counts.
        Object[] stats = answer(cb -> module.retrieveProductStats("P-none", cb));
        assertTrue(stats[0] instanceof String);
        assertNull(stats[1]);
        // Listing a product with no reviews otherwise succeeds with an empty array, as with P3
        // above, so this error comes from the null sort.
        Object[] list = answer(cb -> module.retrieveProductReviews("P5", 10, 0, null, new JavaOnlyArray(), cb));
        assertTrue(list[0] instanceof String);
        assertNull(list[1]);
    }

    @Test
    public void pixelEventsReachBVPixelWithTheInteractionTracked() throws Exception {
        BazaarVoiceInterface module = reviews();
        module.pageViewEvent("P6", "url");
        module.inViewEvent("P6", "url", "reviews");
        module.reviewImpressionEvent("P6", "url", "Shoe");
        module.viewedCgcEvent("P6", "url");
        module.cgcInteractionEvent("P6", "url", "feedback");
        module.cgcInteractionEvent("P6", "url", "report");
        module.cgcInteractionEvent("P6", "url", "anything");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BVPixel");
        // One log line per event. The last three map interaction names: feedback to FEEDBACK,
        // report to INAPPROPRIATE, and an unrecognised name to WRITE_REVIEW.
        assertEquals(7, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("P6"));
        assertTrue(logs.get(4).msg, logs.get(4).msg.contains("FEEDBACK"));
        assertTrue(logs.get(5).msg, logs.get(5).msg.contains("INAPPROPRIATE"));
        assertTrue(logs.get(6).msg, logs.get(6).msg.contains("WRITE_REVIEW"));
    }
}
