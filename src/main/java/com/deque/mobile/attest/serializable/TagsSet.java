/*
 * Sorted, duplicate-free tag set that reads and writes a single "::"-joined string. addAll(String)
 * splits on the delimiter and toString joins in sorted order, so building from toString gives the
 * same set.
 */
package com.deque.mobile.attest.serializable;

import com.deque.axe.android.utils.JsonSerializable;
import com.deque.mobile.attest.exceptions.TagCannotContainDelimiter;

import java.util.TreeSet;

/**
 * A set of string tags to be stored with attestresults for filtering purposes.
 */
public class TagsSet extends TreeSet<String> implements JsonSerializable {
    public static TagsSet get(String tag) {
        return new TagsSet(tag);
    }

    private static final String DELIMITER = "::";

    public TagsSet() {
        super();
    }

    public TagsSet(String tagsString) {
        super();
        this.addAll(tagsString);
    }

    @Override
    public final boolean add(String tag) {
        if (tag == null) {
            return false;
        }

        // Null and blank tags are ignored; a tag containing "::" throws before trimming, and the
        // rest is stored trimmed, so " a " and "a" are one tag.
        if (tag.trim().isEmpty()) {
            return false;
        }

        if (tag.contains(DELIMITER)) {
            throw new TagCannotContainDelimiter();
        }

        return super.add(tag.trim());
    }

    public int addAll(String tagsString) {
        if (tagsString == null) {
            return 0;
        }

        // Example: "a::b:: c" splits into "a", "b" and " c", stored as a, b and c.
        return this.addAll(tagsString.trim().split(DELIMITER));
    }

    public int addAll(String[] tags) {
        if (tags == null) {
            return 0;
        }

        for (String tag : tags) {
            this.add(tag);
        }

        // Returns the number of strings given, not how many were added: ["a", "a", ""] returns 3.
        return tags.length;
    }

    public boolean addAll(TagsSet tags) {
        if (tags != null) {
            return super.addAll(tags);
        }
        return false;
    }


    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        this.forEach(tag -> {
            if (sb.length() > 0) {
                sb.append(DELIMITER);
            }

            sb.append(tag);
        });

        return sb.toString();
    }
}
