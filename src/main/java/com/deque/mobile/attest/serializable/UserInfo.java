package com.deque.mobile.attest.serializable;

import com.deque.axe.android.utils.JsonSerializable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.jetbrains.annotations.NotNull;

/**
 * Equality, ordering and hashing all go through the JSON form rather than comparing fields one by
 * one.
 */
public class UserInfo implements JsonSerializable, Comparable<UserInfo> {
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public boolean firstTimeUser = true;
    public final String userId;
    public final String groupId;
    public final String email;
    public final String displayName;
    public final String firstName;
    public final String lastName;
    public final String groupPath;

    public UserInfo(
        String userId,
        String groupId,
        String email,
        String displayName,
        String firstName,
        String lastName,
        String groupPath
    ) {
        this.userId = userId;
        this.groupId = groupId;
        this.email = email;
        this.displayName = displayName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.groupPath = groupPath;
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof UserInfo)) {
            return false;
        }
        UserInfo userInfo = (UserInfo) object;
        // Equal only when JsonSerializable.compareTo reports 0, the same rule that compareTo uses.
        return userInfo.compareTo(this) == 0;
    }

    @Override
    public int compareTo(@NotNull UserInfo other) {
        return JsonSerializable.compareTo(this, other);
    }
}
