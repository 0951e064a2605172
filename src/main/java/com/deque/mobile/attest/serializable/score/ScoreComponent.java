package com.deque.mobile.attest.serializable.score;

import com.deque.axe.android.utils.JsonSerializable;

public class ScoreComponent implements JsonSerializable {
    private final String comment;
    public ScoreComponent(String comment, int scorePossible, int scoreAchieved) {
        this.comment = comment;
        this.scoreAchieved = scoreAchieved;
        this.scorePossible = scorePossible;
    }
    private final int scorePossible;
    /**
     * Package-private so that Score can sum it directly.
     */
    final int scoreAchieved;
}
