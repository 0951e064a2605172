package com.deque.mobile.attest.serializable.score;

import java.util.ArrayList;

/**
 * A named list type for score components. Score sums the scoreAchieved of each entry.
 */
public class ScoreComponentList extends ArrayList<ScoreComponent> {}
