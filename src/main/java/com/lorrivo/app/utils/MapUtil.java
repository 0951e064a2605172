package com.lorrivo.app.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a map from JavaScript into plain Java values, nested maps and arrays included, so that its
 * toString shows the content, e.g. "{a=1.0}".
 */
public class MapUtil {

  public static Map<String, Object> toMap(ReadableMap readableMap) {
    Map<String, Object> map = new HashMap<>();
    ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();
      map.put(key, ArrayUtil.toObject(readableMap.getDynamic(key)));
    }
    return map;
  }
}
