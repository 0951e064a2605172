package com.deque.mobile.sauron.serializable;

/**
 * The reply to a checkpoint update. Nothing reads it, so it keeps no field of the JSON object.
 */
public class Key {
}
