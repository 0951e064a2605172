package com.deque.mobile.university.serializable;

import com.deque.axe.android.utils.JsonSerializable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class UniversityCheckPoint implements JsonSerializable {
    /**
     * Zero means not started, as isComplete reads it.
     */
    public long startDate;
    public long completionDate;
    /**
     * Nested checkpoints. Left null by the constructor.
     */
    public UniversityCheckPointList children;

    public UniversityCheckPoint(long startDate, long completionDate) {
        this.completionDate = completionDate;
        this.startDate = startDate;
    }

    boolean isComplete() {
        // Complete only when started and finished strictly after the start. Start 100 with
        // completion 100 is not complete, and neither is completion 0.
        return startDate != 0 && completionDate > startDate;
    }
}
