/*
 * Forwards analytics calls from React Native JavaScript to the Adobe Mobile SDK, turning each
 * call's arguments into one flat map of string context data. Every track method starts from toMap,
 * which converts the JavaScript context object into a HashMap<String,String>. It then adds fixed
 * keys such as "&&products" and "&&events" on top, so those keys overwrite any same-named entries
 * the caller passed. Product lists are encoded by getProducts, and getVisitorId returns the
 * Experience Cloud ID through a promise.
 */
package com.lorrivo.app;

import android.util.Log;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.MobileCore;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.lorrivo.app.utils.ArrayUtil;
import com.lorrivo.app.utils.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class AdobeMobileInterface extends ReactContextBaseJavaModule {

  public AdobeMobileInterface(ReactApplicationContext context) { super(context); }

  @Override
  public String getName() {
    return "AdobeMobileInterface";
  }

  @ReactMethod
  public void trackState(String state, ReadableMap contextData) {
    // trackState and trackAction pass the caller's context data straight through after toMap and
    // add no keys of their own.
    MobileCore.trackState(state, toMap(contextData));
  }

  @ReactMethod
  public void trackAction(String action, ReadableMap contextData) {
    MobileCore.trackAction(action, toMap(contextData));
  }

  @ReactMethod
  public void getVisitorId(final Promise promise) {
    Identity.getExperienceCloudId(new AdobeCallbackWithError<String>() {
      @Override
      public void fail(AdobeError error) {
        Log.i("AdobeMobileInterface", "Error getting visitorId: "+error.toString());
        // The promise is never rejected: a failed lookup is logged and resolves with an empty
        // string, so JavaScript has to read "" as no visitor ID.
        promise.resolve("");
      }

      @Override
      public void call(String visitorId) {
        promise.resolve(visitorId);
      }
    });
  }

  @ReactMethod
  public void trackPDP(String category, String pid, String price,
                       String cartId,
                       String userId, String pdpStore, String myStore,
                       ReadableMap contextData) {
    // The state name embeds the product id, e.g. pid "123" gives "Product Details: 123".
    String state = String.format("Product Details: %s", pid);
    Map<String,String> params = toMap(contextData);
    // Single-product string category;pid;quantity;price with quantity fixed at 1 and a null
    // category printed as empty, e.g. (null, "123", "4.99") gives ";123;1;4.99"; a null pid or
    // price prints as "null".
    params.put("&&products", String.format("%s;%s;1;%s", category==null ? "" : category, pid, price));
    params.put("&&events", "prodView");
    // These values are stored as given, so a null argument becomes a null map entry rather than
    // being skipped.
    params.put("cartId", cartId);
    params.put("userId", userId);
    params.put("store", pdpStore);
    params.put("myStore", myStore);
    MobileCore.trackState(state, params);
  }

  @ReactMethod
  public void trackRR(String category, String pid, String price,
                      String cartId,
                      String currentScene, String title,
                      String userId, String rrStore, String myStore,
                      String placementId,
                      ReadableMap contextData) {
    // Unlike trackPDP, the state name is constant and all per-product detail travels only in the
    // context data.
    String state = "richRelevance";
    Map<String,String> params = toMap(contextData);
    params.put("&&products", String.format("%s;%s;1;%s", category==null ? "" : category, pid, price));
    params.put("&&events", "trackRR");
    params.put("cartId", cartId);
    params.put("currentScene", currentScene);
    params.put("title", title);
    params.put("userId", userId);
    params.put("store", rrStore);
    params.put("myStore", myStore);
    params.put("placementId", placementId);
    MobileCore.trackState(state, params);
  }

  @ReactMethod
  public void trackPurchase(String purchaseId,
                            String userId,
                            String loyaltyCardNumber,
                            String promoCodes,
                            String storeId,
                            String zipCode,
                            String cardType,
                            String salesTax,
                            String savings,
                            String subtotal,
                            String grandTotal,
                            ReadableArray products,
                            String shoppingMethod,
                            String deliveryFee,
                            String serviceType,
                            String slotDay,
                            ReadableMap contextData) {
    String action = "purchase";
    Map<String,String> params = toMap(contextData);
    // An empty products array yields an empty string here, and the key is still sent.
    params.put("&&products", getProducts(products));
    params.put("myapp.purchaseid", purchaseId);
    // Concatenating with "" turns a null amount into the text "null" instead of a null entry,
    // unlike storeId or zipCode below.
    params.put("savings", "" + savings);
    params.put("salesTax", "" + salesTax);
    params.put("subtotal", "" + subtotal);
    params.put("total", "" + grandTotal);
    params.put("storeId", storeId);
    params.put("zipCode", zipCode);
    params.put("cardType", cardType);
    params.put("&&events", "purchase");
    params.put("userId", userId);
    params.put("shoppingMethod", shoppingMethod);

    // Optional fields are added only when non-empty, so an empty string from JavaScript leaves the
    // key out entirely.
    if(!loyaltyCardNumber.equals("")) {
      params.put("loyaltyCardNumber", loyaltyCardNumber);
    }

    if(!promoCodes.equals("")) {
      params.put("promoCodes", promoCodes);
    }

    // "".equals is used here, so a null deliveryFee passes the check and is stored as a null
    // entry.
    if(!"".equals(deliveryFee)) {
      params.put("deliveryFee", deliveryFee);
    }

    if (!slotDay.equals("")) {
      params.put("slotDay", slotDay);
    }

    if (!serviceType.equals("")) {
      params.put("serviceType", serviceType);
    }

    MobileCore.trackAction(action, params);
  }

  @ReactMethod
  public void trackCart(String action, String cartId, String userId, String loyaltyCardNumber, ReadableArray products, String placementId, ReadableMap contextData) {
    Map<String,String> data = toMap(contextData);

    // product data is optional
    if (products.size() > 0) {
      // An empty array leaves &&products out, unlike trackPurchase, which always sets it.
      data.put("&&products", getProducts(products));
    }
    // The action name doubles as the event name, e.g. "scView" sets &&events to "scView".
    data.put("&&events", action);
    data.put("cartId", cartId);
    data.put("userId", userId);

    // optional fields
    if (!loyaltyCardNumber.equals("")) {
      data.put("loyaltyCardNumber", loyaltyCardNumber);
    }
    if (!placementId.equals("")) {
      data.put("placementId", placementId);
    }

    // Only "scView" is tracked as a state; every other cart action goes to trackAction under its
    // own name.
    if(action.equals("scView")) {
      MobileCore.trackState(action, data);
    } else {
      MobileCore.trackAction(action, data);
    }
  }

  /**
   * Joins products with commas, each as category;product;quantity;price;engraveStatus read from
   * toMap of the item. Missing keys other than category print as "null", and numbers gain ".0", so
   * {product:"A1", quantity:2, price:"9.99", engraveStatus:"N"} gives ";A1;2.0;9.99;N".
   */
  private static String getProducts(ReadableArray products) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < products.size(); i++) {
      Map<String,String> product = toMap(products.getMap(i));

      // A comma goes before every product except the first.
      if (builder.length() != 0) {
        builder.append(",");
      }
      String category = product.get("category") == null ? "" : product.get("category");
      builder.append(String.format("%s;%s;%s;%s;%s", category, product.get("product"), product.get("quantity"), product.get("price"), product.get("engraveStatus")));
    }
    return builder.toString();
  }

  /**
   * A null input gives an empty map. Numbers are always read as double, so 3 becomes "3.0". Null
   * values are kept as null entries.
   */
  private static Map<String,String> toMap(ReadableMap data) {
    if(data == null) {
      return new HashMap<>();
    }

    Map<String, String> map = new HashMap<>();
    ReadableMapKeySetIterator iterator = data.keySetIterator();
    while(iterator.hasNextKey()) {
      String key = iterator.nextKey();
      ReadableType type = data.getType(key);

      switch(type) {
        case Null:
          map.put(key, null);
          break;
        case Boolean:
          map.put(key, "" + data.getBoolean(key));
          break;
        case Number:
          map.put(key, "" + data.getDouble(key));
          break;
        case String:
          map.put(key, data.getString(key));
          break;
        case Map:
          // Nested maps and arrays are stored as the toString of the MapUtil or ArrayUtil result,
          // so the analytics value arrives as one string.
          map.put(key, MapUtil.toMap(data.getMap(key)).toString());
          break;
        case Array:
          map.put(key, ArrayUtil.toArray(data.getArray(key)).toString());
          break;
      }
    }

    return map;
  }
}
