/*
 * Tests the attest summary, tags, result keys, user info, scores and view-property stripping, each
 * against small fixed inputs. The first test parses one canned scan result and builds a summary
 * from it. It then checks per-status counts, impact totals, violation order, and OS, app and tag
 * matching, and finally ignores a rule on both the summary and a freshly parsed result. The other
 * tests build their inputs in place and check parsing, rejection of bad input, equality, score
 * comparison and recursive key removal.
 */
package com.deque.mobile.attest.serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.deque.axe.android.constants.AxeImpact;
import com.deque.axe.android.utils.JsonSerializable;
import com.deque.mobile.attest.exceptions.TagCannotContainDelimiter;
import com.deque.mobile.attest.rules.ButtonClickListeners;
import com.deque.mobile.attest.rules.ScreenTitle;
import com.deque.mobile.attest.serializable.score.Score;
import com.deque.mobile.attest.serializable.score.ScoreComponent;
import com.deque.mobile.attest.serializable.score.ScoreComponentList;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SummaryTest {

    /**
     * Five rule results: one ScreenTitle pass, two ScreenTitle failures, one ButtonClickListeners
     * failure and one DynamicFontSize pass, so only two rules have any violation.
     */
    private static final String RESULT = "{'axeContext':{"
            + "'axeDevice':{'osVersion':'Android 15 API Level 35'},"
            + "'axeMetaData':{'appIdentifier':'com.lorrivo.app','screenTitle':'Cart'}},"
            + "'axeRuleResults':[{'ruleId':'ScreenTitle','status':'PASS'},{'ruleId':'ScreenTitle','status':'FAIL'},"
            + "{'ruleId':'ScreenTitle','status':'FAIL'},{'ruleId':'ButtonClickListeners','status':'FAIL'},"
            + "{'ruleId':'DynamicFontSize','status':'PASS'}]}";

    @Test
    public void summaryCountsGroupsMatchesAndIgnores() {
        // A scan makes each rule it runs, which records the rule's impact.
        new ScreenTitle();
        new ButtonClickListeners();
        final AttestResultSummary summary =
                AttestResultSummary.calculate(JsonSerializable.fromJson(RESULT, AxeResult.class));

        // The summary map is keyed by rule id, then by status, and holds a count.
        assertEquals(Integer.valueOf(1), summary.summary.get("ScreenTitle").get("PASS"));
        assertEquals(Integer.valueOf(2), summary.summary.get("ScreenTitle").get("FAIL"));
        // The totals split the way the two ScreenTitle failures and the single
        // ButtonClickListeners failure would, using the impacts recorded by the rule objects made
        // above.
        assertEquals(2, summary.numFailures(AxeImpact.MODERATE));
        assertEquals(1, summary.numFailures(AxeImpact.CRITICAL));
        // ButtonClickListeners is expected first although ScreenTitle comes first in the input, so
        // the expected order follows the rule names, not arrival; DynamicFontSize, with only a
        // pass, is absent.
        assertEquals(Arrays.asList("ButtonClickListeners", "ScreenTitle"), Arrays.asList(summary.rulesWithViolations().toArray()));

        // The device reports "Android 15 API Level 35", so "android" is expected to match despite
        // the different case.
        assertTrue(summary.matchesOs("android"));
        assertFalse(summary.matchesOs("ios"));
        assertTrue(summary.matchesAppIdentifier("com.lorrivo.app"));
        assertFalse(summary.matchesAppIdentifier("com.other"));
        // A summary with no tags matches no tag; addAll splits "smoke::cart" on the "::"
        // delimiter, so "cart" alone matches afterwards.
        assertFalse(summary.matchesTags(TagsSet.get("smoke")));
        summary.tags().addAll("smoke::cart");
        assertTrue(summary.matchesTags(TagsSet.get("cart")));

        // Ignoring ScreenTitle removes it from the violations, leaving only ButtonClickListeners.
        summary.ignoredResults(Collections.singleton("ScreenTitle"));
        assertEquals(Collections.singleton("ButtonClickListeners"), summary.rulesWithViolations());

        // A second parse gives a result separate from the one the summary came from; ignoring
        // ScreenTitle there drops its three entries and keeps the other two of five.
        final AxeResult result = JsonSerializable.fromJson(RESULT, AxeResult.class);
        result.ignoredResults(Collections.singleton("ScreenTitle"));
        assertEquals(2, result.axeRuleResults.size());
    }

    @Test
    public void tagsKeysUsersAndScores() {
        // The space after the delimiter is trimmed, and toString joins the tags back with "::" and
        // no spaces.
        final TagsSet tags = new TagsSet("a:: b");
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(tags.toArray()));
        assertEquals("a::b", tags.toString());
        // AssertionError is neither a TagCannotContainDelimiter nor a RuntimeException, so when a
        // bad input is accepted the thrown error escapes these catches and fails the test.
        try {
            tags.add("c::d");
            throw new AssertionError("a tag holding the delimiter was taken");
        } catch (TagCannotContainDelimiter expected) { }

        try {
            AttestResultKey.fromPath("user/app");
            throw new AssertionError("a two-part path was taken");
        } catch (RuntimeException expected) { }

        // Equal when every argument matches; changing only the first argument makes them unequal.
        final UserInfo user = new UserInfo("u1", "g", "e@x", "U", "F", "L", "/g");
        assertEquals(user, new UserInfo("u1", "g", "e@x", "U", "F", "L", "/g"));
        assertNotEquals(user, new UserInfo("u2", "g", "e@x", "U", "F", "L", "/g"));

        final ScoreComponentList components = new ScoreComponentList();
        components.add(new ScoreComponent("labels", 5, 3));
        components.add(new ScoreComponent("titles", 5, 5));
        final Score score = new Score(components);
        // Two scores built from the same components, labels at 3 of 5 and titles at 5 of 5, show
        // no improvement over each other.
        assertFalse(score.showsImprovementOver(new Score(components)));
        // Removing index 1 takes out the titles component before the second score is built; the
        // earlier score is then expected to show improvement over it.
        components.remove(1);
        assertTrue(score.showsImprovementOver(new Score(components)));
    }

    @Test
    public void forEachPropertyRemovesMatchingKeysAtEveryDepth() {
        final AxeContext context = JsonSerializable.fromJson("{'axeView':{'text':'root','labeledBy':{'text':'l','value':'v'},"
                + "'children':[{'text':'child','children':[]}]}}", AxeContext.class);
        // The predicate is matched against property names, so every "text" key goes: at the root,
        // inside labeledBy and in the child within children.
        AxeContext.forEachProperty(context.axeView, "text"::equals);
        final String left = new Gson().toJson(context.axeView);
        // The JSON is the assertion message so a failure shows what was left; Gson writes double
        // quotes, hence the escaped quotes in the expected fragments.
        assertFalse(left, left.contains("text"));
        // Nothing else goes: value stays in labeledBy and the child keeps its empty children list.
        assertTrue(left, left.contains("\"value\":\"v\"") && left.contains("\"children\":[{\"children\":[]}]"));
    }
}
