/*
 * Serializable list of result summaries, adding no behaviour to ArrayList.
 */
package com.deque.mobile.attest.serializable;

import com.deque.axe.android.utils.JsonSerializable;

import java.util.ArrayList;

public class AttestResultSummaryList
        extends ArrayList<AttestResultSummary> implements JsonSerializable {
}
