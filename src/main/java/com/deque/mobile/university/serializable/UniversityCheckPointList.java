package com.deque.mobile.university.serializable;

import com.deque.axe.android.utils.JsonSerializable;

import java.util.HashMap;
import java.util.function.BiConsumer;

/**
 * Maps each checkpoint name to its checkpoint.
 */
public class UniversityCheckPointList extends HashMap<String, UniversityCheckPoint> implements JsonSerializable {
    /**
     * Entries in the update replace entries with the same name. Names missing from the update are
     * kept, and nothing is removed. An empty update changes nothing.
     */
    public void mergeCheckPointLists(UniversityCheckPointList updatedCheckPointList) {
        updatedCheckPointList.forEach(new BiConsumer<String, UniversityCheckPoint>() {
            @Override
            public void accept(String checkPointName, UniversityCheckPoint universityCheckPoint) {
                // The qualified this names the outer map, not the anonymous consumer.
                UniversityCheckPointList.this.put(checkPointName, universityCheckPoint);
            }
        });
    }
}
