/*
 * Unchecked exception with a fixed message about tags and delimiters; it carries no cause or other
 * detail.
 */
package com.deque.mobile.attest.exceptions;

public class TagCannotContainDelimiter extends RuntimeException {
    public TagCannotContainDelimiter() {
        super("Tag cannot contain delimiter.");
    }
}
