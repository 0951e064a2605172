package com.deque.utils;

/**
 * Turns a callback into a blocking call. result() and throwable() wait until accept has delivered
 * a value.
 */
public class AttestConsumerBlocking<T> implements AttestConsumer<T> {

    private T result;
    private Throwable throwable = null;
    private boolean once = true;


    private synchronized void waitForResult() {
        // Only the first wait blocks. A call to accept with both arguments null wakes the waiter,
        // but the loop waits again.
        while (once && result == null && throwable == null) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked, so callers do not need to declare
                // InterruptedException.
                throw new RuntimeException(e);
            }
        }
        // From here on, later calls return at once with whatever was stored, even if it is null.
        once = false;
    }

    public synchronized T result() {
        waitForResult();
        return result;
    }

    public Throwable throwable() {
        waitForResult();
        return throwable;
    }

    @Override
    public synchronized void accept(T data, Throwable throwable) {
        this.result = data;
        this.throwable = throwable;
        // notify wakes a single waiting thread.
        this.notify();
    }
}
