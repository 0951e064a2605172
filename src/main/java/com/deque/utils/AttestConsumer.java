package com.deque.utils;

/**
 * Receives either data or a throwable. The callers shown pass null for the other argument.
 */
public interface AttestConsumer<T> {
    void accept(T data, Throwable throwable);
}
