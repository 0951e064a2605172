package com.lorrivo.app.utils;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an array from JavaScript into a list of plain Java values, nested maps and arrays included,
 * so that its toString shows the content, e.g. "[x, 2.0]".
 */
public class ArrayUtil {

  public static List<Object> toArray(ReadableArray readableArray) {
    List<Object> list = new ArrayList<>();
    for (int i = 0; i < readableArray.size(); i++) {
      list.add(toObject(readableArray.getDynamic(i)));
    }
    return list;
  }

  /** Numbers come back as Double, as the bridge reads them. */
  static Object toObject(Dynamic value) {
    switch (value.getType()) {
      case Boolean:
        return value.asBoolean();
      case Number:
        return value.asDouble();
      case String:
        return value.asString();
      case Map:
        return MapUtil.toMap(value.asMap());
      case Array:
        return toArray(value.asArray());
      default:
        return null;
    }
  }
}
