package com.deque.mobile.attest.serializable;

import com.deque.mobile.attest.AttestClient;
import com.deque.utils.AttestConsumer;

/**
 * Pairs a scan's key and result with the client used to tag that scan.
 */
public class AttestResult {

    public final AxeResult axeResult;
    public final AttestResultKey attestResultKey;
    private final AttestClient attestClient;

    /**
     * Apply a set of tags to these results
     * @param tagsSet Tags to apply
     * @param callback Callback for the request
     */
    public void tag(TagsSet tagsSet, AttestConsumer<AttestResultKey> callback) {
        // Callback form: the key of the tagged scan is delivered through the callback.
        attestClient.tag(this.attestResultKey, tagsSet, callback);
    }

    /**
     * Apply a set of tags to these results
     * @param tag tag to assign to this scan.
     * @return Returns the AttestResultKey of the tagged scan.
     */
    public AttestResultKey tag(String tag) {
        // TagsSet.get splits on "::", so "a::b" applies two tags. The key is returned directly.
        return attestClient.tag(this.attestResultKey, TagsSet.get(tag));
    }

    public AttestResult(
            AttestResultKey attestResultKey,
            AxeResult axeResult,
            AttestClient attestClient
    ) {
        this.axeResult = axeResult;
        this.attestResultKey = attestResultKey;
        this.attestClient = attestClient;
    }
}
