package com.deque.utils;

import java.util.function.Supplier;

/**
 * Receives either data or a throwable. The callers shown pass null for the other argument.
 */
public interface AttestConsumer<T> {
    void accept(T data, Throwable throwable);

    /**
     * Accepts what the blocking call returns, or the unchecked error it throws, once.
     */
    default void acceptResultOf(Supplier<T> call) {
        final T data;
        try {
            data = call.get();
        } catch (RuntimeException e) {
            accept(null, e);
            return;
        }
        accept(data, null);
    }
}
