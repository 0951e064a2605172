/*
 * Serialized context of a scan, holding device, event stream, metadata, screenshot and view tree,
 * plus a helper that prunes keys from nested JSON-like maps. forEachProperty walks a map
 * depth-first and removes every key, at any depth, whose name the predicate accepts.
 */
package com.deque.mobile.attest.serializable;

import com.deque.axe.android.AxeDevice;
import com.deque.axe.android.AxeMetaData;
import com.deque.axe.android.colorcontrast.AxeImage;
import com.deque.axe.android.wrappers.AxeEventStream;
import com.google.gson.internal.LinkedTreeMap;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

@SuppressFBWarnings(
        value = { "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD" },
        justification = "This is a bullshit object that isn't used for anything but serialization."
)
public class AxeContext {
    public AxeDevice axeDevice;
    public AxeEventStream axeEventStream;
    public AxeMetaData axeMetaData;
    public AxeImage screenshot;
    public JsonMap axeView;

    // Private nested map type; forEachProperty descends into values of this type as well as into
    // Gson's LinkedTreeMap.
    private static class JsonMap extends HashMap<String, Object> {
    }

    private static class JsonList extends ArrayList {
    }

    public static void forEachProperty(
            Map<String, Object> map,
            Predicate<String> callback
    ) {
        Set<String> keysToCallbackOn = new HashSet<>();

        for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
            String property = entry.getKey();
            Object value = entry.getValue();

            // Nested maps are pruned before the parent key is tested, so a matching key's own
            // children are visited first.
            if (value instanceof JsonMap) {
                forEachProperty((JsonMap) value, callback);
            }

            if (value instanceof LinkedTreeMap) {
                forEachProperty((LinkedTreeMap<String, Object>) value, callback);
            }

            // Only LinkedTreeMap elements of a list are descended into; other elements, including
            // nested lists, are left as they are.
            if (value instanceof ArrayList) {
                ArrayList<Object> listValue = (ArrayList<Object>) value;

                if (!listValue.isEmpty()) {
                    for (Object obj : listValue) {
                        if (obj instanceof LinkedTreeMap<?, ?>) {
                            forEachProperty((LinkedTreeMap<String, Object>) obj, callback);
                        }
                    }
                }
            }

            if (callback.test(property)) {
                keysToCallbackOn.add(property);
            }
        }

        // Keys are removed after the loop because removing them while iterating entrySet can throw
        // ConcurrentModificationException.
        for (String property : keysToCallbackOn) {
            map.remove(property);
        }
    }
}
