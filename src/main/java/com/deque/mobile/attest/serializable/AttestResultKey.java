/*
 * Immutable three-part key naming a stored result, converted to and from a
 * "userId/packageName/resultId" path. Equality, hashing and ordering all go through that path
 * string, so they agree with one another.
 */
package com.deque.mobile.attest.serializable;

import org.jetbrains.annotations.NotNull;

public class AttestResultKey implements Comparable<AttestResultKey>{
    public final String userId;
    public final String packageName;
    public final String resultId;

    public static AttestResultKey fromPath(String path) {
        return AttestResultKey.fromPath(path.split("/"));
    }

    /**
     * Requires exactly three parts: "u/pkg/r1" works, while "u/pkg" throws. String.split drops
     * trailing empty parts, so "u/pkg/" also throws.
     */
    public static AttestResultKey fromPath(String[] pathParts) {
        if (pathParts.length != 3) {
            throw new RuntimeException("Path not of expected length: 3");
        }

        return new AttestResultKey(pathParts[0], pathParts[1], pathParts[2]);
    }

    public AttestResultKey(
            String userId,
            String packageName,
            String resultId
    ) {
        this.userId = userId;
        this.packageName = packageName;
        this.resultId = resultId;
    }

    public String toPath() {
        return this.userId + "/" + this.packageName + "/" + this.resultId;
    }

    @Override
    public String toString() {
        return this.toPath();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof AttestResultKey)) {
            return false;
        }

        return this.compareTo((AttestResultKey)obj) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the path, so keys that compare equal also share a hash code.
        return this.toString().hashCode();
    }

    /**
     * Lexicographic order of the whole path string, not field by field.
     */
    @Override
    public int compareTo(@NotNull AttestResultKey attestResultKey) {
        return this.toString().compareTo(attestResultKey.toString());
    }
}
