/*
 * Per-rule count summary of one scan result, used to filter and compare scans. calculate folds an
 * AxeResult's rule results into a map from rule id to a count per status and takes device,
 * metadata and scan name from its context; the Builder makes one directly from counts. The matches
 * and has methods compare OS, app identifier and tags, and the num methods sum counts. removeTags
 * and ignoredResults change the instance in place.
 */
package com.deque.mobile.attest.serializable;

import com.deque.axe.android.AttestConf;
import com.deque.axe.android.AxeConf;
import com.deque.axe.android.AxeDevice;
import com.deque.axe.android.AxeMetaData;
import com.deque.axe.android.utils.JsonSerializable;
import com.deque.axe.android.wrappers.CountMap;
import com.deque.utils.DequeString;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

public class AttestResultSummary
        implements JsonSerializable,
                   AttestConf.Filterable<AttestResultSummary> {
    /**
     * Transient, so serializers that honour the modifier leave it out; numFailures(Integer) uses
     * it to look up each rule's impact.
     */
    transient private AxeConf config = new AxeConf();

    public final Map<String, CountMap<String>> summary;
    final AxeDevice  axeDevice;
    final AxeMetaData axeMetaData;
    final TagsSet tags;

    public String scanName;

    public AttestResultSummary(
            Map<String, CountMap<String>> summary,
            TagsSet tags,
            AxeDevice axeDevice,
            AxeMetaData axeMetaData,
            String scanName
    ) {
        this.summary = summary;
        this.axeDevice = axeDevice;
        this.axeMetaData = axeMetaData;
        // Null tags become an empty set, so tags is never null after construction and removeTags
        // can call into it directly.
        this.tags = (tags == null) ? new TagsSet() : tags;
        this.scanName = scanName;
    }

    /**
     * Shares the source's summary map and tags set rather than copying them, so removeTags or
     * ignoredResults on either instance shows in both.
     */
    public AttestResultSummary(AttestResultSummary attestResultSummary) {
        this(
                attestResultSummary.summary,
                attestResultSummary.tags,
                attestResultSummary.axeDevice,
                attestResultSummary.axeMetaData,
                attestResultSummary.scanName
        );
    }

    public static AttestResultSummary calculate(AxeResult axeResult) {
        TagsSet tags = new TagsSet();

        Map<String, CountMap<String>> ruleResults = new HashMap<>();

        if (axeResult != null && axeResult.axeRuleResults != null) {
            axeResult.axeRuleResults.forEach(axeRuleResult -> {
                // Example: results for rule X with statuses PASS, PASS, FAIL yield {X: {PASS: 2,
                // FAIL: 1}}.
                ruleResults.putIfAbsent(axeRuleResult.ruleId, new CountMap<>());
                ruleResults.get(axeRuleResult.ruleId).increment(axeRuleResult.status);
            });
        }

        if (axeResult != null && axeResult.axeContext != null) {
            AxeMetaData axeMetaData = axeResult.axeContext.axeMetaData;

            return new AttestResultSummary(
                    ruleResults,
                    tags,
                    axeResult.axeContext.axeDevice,
                    axeResult.axeContext.axeMetaData,
                    axeMetaData == null ? null : axeMetaData.screenTitle
            );
        }

        // Reached for a null result or one without context; device, metadata and scan name stay
        // null.
        return new AttestResultSummary(ruleResults, tags, null, null, null);
    }

    /**
     * Returns true if this result has all of the tags specified in the Set.
     * Will return false if the result has no tags.
     *
     * Note that if the passed in Set is null or empty, this method will return true (because no tags are required)
     * @param tags the required tags
     * @return whether all required tags are present
     */
    boolean containsAllTags(Set<String> tags) {
        return tags == null
                || (tags.isEmpty())
                || (this.tags != null && this.tags.containsAll(tags));
    }

    public boolean hasAppIdentifier() {
        return this.axeMetaData != null
                && !DequeString.get(this.axeMetaData.appIdentifier).isNullOrEmpty();
    }

    public boolean hasOs() {
        return this.axeDevice != null
                && !DequeString.get(this.axeDevice.osVersion).isNullOrEmpty();
    }

    public boolean hasTags() {
        return this.tags != null && !this.tags.isEmpty();
    }

    public boolean matchesOs(AttestResultSummary attestResultSummary) {
        String osOne = this.axeDevice == null ? null : this.axeDevice.osVersion;
        String osTwo = attestResultSummary.axeDevice == null ? null : attestResultSummary.axeDevice.osVersion;

        // Both sides need an OS; if either summary lacks device info or an OS string the result is
        // false.
        return (osTwo != null && osOne != null) && matchOsString(osTwo, osOne);
    }

    public boolean matchesOs(String os) {
        String osOne = this.axeDevice == null ? null : this.axeDevice.osVersion;

        return (os != null && osOne != null) && matchOsString(os, osOne);
    }

    static boolean matchOsString(@NotNull String os, @NotNull String deviceOs) {
        // The argument names a platform: "android" in any case matches a device OS containing
        // "android", "ios" matches any device OS without it, and every other value gives false.
        if (os.toLowerCase().equalsIgnoreCase("android")) {
            return deviceOs.toLowerCase().contains("android");
        } else if (os.toLowerCase().equalsIgnoreCase("ios")) {
            return !deviceOs.toLowerCase().contains("android");
        } else {
            return false;
        }
    }

    public boolean matchesAppIdentifier(String appIdentifier) {
        String myAppIdentifier = this.axeMetaData == null ? null : this.axeMetaData.appIdentifier;
        // Objects.equals, so two missing identifiers count as a match.
        return Objects.equals(myAppIdentifier, appIdentifier);
    }

    public boolean matchesAppIdentifier(AttestResultSummary attestResultSummary) {
        String myAppIdentifier = this.axeMetaData == null ? null : this.axeMetaData.appIdentifier;
        String otherAppIdentifier = attestResultSummary.axeMetaData == null ? null : attestResultSummary.axeMetaData.appIdentifier;

        return Objects.equals(myAppIdentifier, otherAppIdentifier);
    }

    /**
     * One-way check: true when this summary carries every tag of the other, even if it has extra
     * tags of its own.
     */
    public boolean matchesTags(AttestResultSummary attestResultSummary) {
        return this.matchesTags(attestResultSummary.tags);
    }

    public boolean matchesTags(SortedSet<String> tags) {
        return this.containsAllTags(tags);
    }

    private int numForStatus(String status) {
        // AtomicInteger serves as a mutable total the lambda can add to; rules without that status
        // add 0.
        AtomicInteger ret = new AtomicInteger(0);
        summary.forEach((ruleId, statusMap) ->
                ret.getAndAdd(statusMap.getOrDefault(status, 0))
        );
        return ret.get();
    }

    public int numPasses() {
        return numForStatus("PASS");
    }

    public int numFailures() {
        return numForStatus("FAIL");
    }

    public int numFailures(Integer impact) {
        CountMap<Integer> failuresPerRule = new CountMap<>();
        // Buckets failure counts by each rule's configured impact, then returns one bucket.
        // Example: rule A with 2 failures and rule B with 1, both of impact 3, give 3 for impact 3
        // and 0 for an impact no rule has.
        this.summary.forEach(new BiConsumer<String, CountMap<String>>() {
            @Override
            public void accept(String ruleId, CountMap<String> statusCountMap) {
                int failures = statusCountMap.getOrDefault("FAIL", 0);
                Integer ruleImpact = AttestConf.getImpactForRule(AttestResultSummary.this.config, ruleId);

                failuresPerRule.increment(ruleImpact, failures);
            }
        });

        return failuresPerRule.getOrDefault(impact, 0);
    }

    public void removeTags(Set<String> tags) {
        this.tags.removeAll(tags);
    }

    public static class Builder {
        private final Map<String, CountMap<String>> summary = new HashMap<>();
        /**
         * Always null, so built summaries have no device or metadata, and hasOs and
         * hasAppIdentifier return false for them.
         */
        private final AxeDevice axeDevice = null;
        private final AxeMetaData axeMetaData = null;

        public Builder() {}

        /**
         * The null tags become an empty set in the constructor; the map is handed over without
         * copying, so later setCount calls on this builder change summaries already built.
         */
        public AttestResultSummary build() {
            return new AttestResultSummary(
                    summary,
                    null,
                    axeDevice,
                    axeMetaData,
                    null
            );
        }

        public Builder setCount(String rule, String status, int count) {
            if (!summary.containsKey(rule)) {
                summary.put(rule, new CountMap<>());
            }

            // Overwrites, rather than adds to, any count already set for that rule and status.
            summary.get(rule).put(status, count);
            return this;
        }
    }

    public TagsSet tags(){
        return tags;
    }
    public Set<String> rulesWithViolations() {
        // TreeSet, so rule ids come back sorted; only rules with a FAIL count above 0 are
        // included.
        TreeSet<String> ruleViolations = new TreeSet<>();

        this.summary.forEach((ruleId, statusCounts) -> {
            int numFailures = statusCounts.getOrDefault("FAIL", 0);

            if (numFailures > 0) {
                ruleViolations.add(ruleId);
            }
        });

        return ruleViolations;
    }

    @Override
    public AttestResultSummary ignoredResults(Set<String> ignoredResults) {
        // Removes whole rule entries from the map in place and returns this same instance.
        ignoredResults.forEach(summary::remove);
        return this;
    }
}
