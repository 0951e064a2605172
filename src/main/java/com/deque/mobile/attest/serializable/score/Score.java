package com.deque.mobile.attest.serializable.score;

import com.deque.axe.android.utils.JsonSerializable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The total is fixed when the object is built. Adding components to the list afterwards does not
 * change score.
 */
public class Score implements JsonSerializable {
    private final ScoreComponentList components;
    public final int score;
    public Score(ScoreComponentList components) {
        this.components = components;
        // The lambda cannot assign to a local variable, so the running sum is kept in an
        // AtomicInteger. For achieved values 3 and 5 the score is 8. An empty list gives 0.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        this.components.forEach(s -> atomicInteger.getAndAdd(s.scoreAchieved));
        this.score = atomicInteger.get();
    }

    /**
     * Strictly greater, so an equal score is not an improvement. A null previousScore throws
     * NullPointerException.
     */
    public boolean showsImprovementOver(Score previousScore) {
        return score > previousScore.score;
    }
}
