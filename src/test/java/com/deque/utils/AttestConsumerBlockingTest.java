/*
 * Checks that AttestConsumerBlocking's result() and throwable() wait until accept is called on
 * another thread, then return exactly what was passed.
 */
package com.deque.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AttestConsumerBlockingTest {

    private static <T> void acceptLater(AttestConsumer<T> consumer, T data, Throwable throwable) {
        new Thread(() -> {
            try {
                // The delay makes the test thread reach result() or throwable() before accept
                // runs, so waiting is covered, not an already-filled consumer; Runnable cannot
                // throw the checked interrupt, so it is rethrown unchecked.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            consumer.accept(data, throwable);
        }).start();
    }

    @Test
    public void resultWaitsForAcceptOnAnotherThreadAndThrowableGivesTheError() {
        final AttestConsumerBlocking<String> consumer = new AttestConsumerBlocking<>();
        acceptLater(consumer, "key", null);
        assertEquals("key", consumer.result());
        assertNull(consumer.throwable());

        final AttestConsumerBlocking<String> failing = new AttestConsumerBlocking<>();
        final Throwable error = new IllegalStateException("offline");
        acceptLater(failing, null, error);
        assertSame(error, failing.throwable());
        assertNull(failing.result());
    }
}
