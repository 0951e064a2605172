/*
 * Drives the React Native analytics module under Robolectric, reading each hit it sends back from
 * the log under the MobileCore tag. Each test calls one tracking method, then lastHit parses the
 * newest log line as JSON, checks its hit kind and name, and returns its data for the assertions.
 * The last test compares the id a promise resolves with against the one Identity reports directly.
 */
package com.lorrivo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdobeMobileInterfaceTest {

    private AdobeMobileInterface adobe;

    @Before
    public void setUp() throws Exception {
        // A fresh module and React context for every test, made through the shared package test
        // helpers.
        adobe = LorrivoPackageTest.module(AdobeMobileInterface.class, LorrivoPackageTest.reactContext());
    }

    /** The last hit the Adobe stand-in logged; its data, after checking its kind and name. */
    private static JSONObject lastHit(String hit, String name) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobileCore");
        // The newest entry is the hit from the call just made; each message is one JSON object
        // holding hit, name and data.
        JSONObject logged = new JSONObject(logs.get(logs.size() - 1).msg);
        assertEquals(hit, logged.getString("hit"));
        assertEquals(name, logged.getString("name"));
        return logged.getJSONObject("data");
    }

    @Test
    public void contextDataWithANestedMapAndAnArrayArrivesAsReadableText() throws Exception {
        adobe.trackState("Home", JavaOnlyMap.of(
            "nested", JavaOnlyMap.of("a", JavaOnlyArray.of(1)),
            "list", JavaOnlyArray.of("x", 2, JavaOnlyMap.of("b", 3))));
        JSONObject data = lastHit("trackState", "Home");
        // Nested values arrive as Java map and list text with numbers as doubles, so 1 reads as
        // 1.0 and 3 as 3.0.
        assertEquals("{a=[1.0]}", data.getString("nested"));
        assertEquals("[x, 2.0, {b=3.0}]", data.getString("list"));
    }

    @Test
    public void trackPDPGivesTheProductStateWithFixedKeysOverContextData() throws Exception {
        adobe.trackPDP("Wine", "A1", "9.99", "cart7", "user3", "S1", "S2",
            JavaOnlyMap.of("store", "fromJs", "cartId", "fromJs", "page", "pdp"));
        JSONObject data = lastHit("trackState", "Product Details: A1");
        // The products string is category;product;quantity;price with quantity fixed at 1, and the
        // state name is "Product Details: " plus the product id.
        assertEquals("Wine;A1;1;9.99", data.getString("&&products"));
        assertEquals("prodView", data.getString("&&events"));
        // Where context data and a fixed argument share a key, the argument wins: store is S1 and
        // cartId is cart7, not fromJs. Keys with no fixed value, such as page, pass through.
        assertEquals("S1", data.getString("store"));
        assertEquals("cart7", data.getString("cartId"));
        assertEquals("S2", data.getString("myStore"));
        assertEquals("pdp", data.getString("page"));

        // A null category leaves the first field empty, and null context data is accepted.
        adobe.trackPDP(null, "A1", "9.99", "cart7", "user3", "S1", "S2", null);
        assertEquals(";A1;1;9.99", lastHit("trackState", "Product Details: A1").getString("&&products"));
    }

    @Test
    public void trackPurchaseJoinsProductsInOrderAndLeavesOutEmptyOptionalFields() throws Exception {
        JavaOnlyArray products = JavaOnlyArray.of(
            JavaOnlyMap.of("category", "Wine", "product", "A1", "quantity", 2, "price", "9.99"),
            JavaOnlyMap.of("product", "B2", "quantity", 1, "price", "3.50", "engraveStatus", "no"));
        adobe.trackPurchase("P9", "user3", "", "", "S1", "12345", "visa", "0.80", "1.00", "13.48",
            "14.28", products, "pickup", "0", "", "", new JavaOnlyMap());
        JSONObject data = lastHit("trackAction", "purchase");
        // Each product becomes category;product;quantity;price;engraveStatus, joined by commas in
        // input order. A missing category gives an empty field, a missing engraveStatus the text
        // null, and quantity 2 reads 2.0.
        assertEquals("Wine;A1;2.0;9.99;null,;B2;1.0;3.50;no", data.getString("&&products"));
        assertEquals("purchase", data.getString("&&events"));
        assertEquals("P9", data.getString("myapp.purchaseid"));
        assertEquals("14.28", data.getString("total"));
        // The first call passes empty strings for the four optional fields, so their keys are left
        // out; the second call fills them, so all four appear.
        String[] optional = {"loyaltyCardNumber", "promoCodes", "slotDay", "serviceType"};
        for (String key : optional) assertFalse(key, data.has(key));

        adobe.trackPurchase("P9", "user3", "L1", "PROMO", "S1", "12345", "visa", "0.80", "1.00",
            "13.48", "14.28", products, "delivery", "5", "express", "Mon", new JavaOnlyMap());
        data = lastHit("trackAction", "purchase");
        for (String key : optional) assertTrue(key, data.has(key));
    }

    @Test
    public void trackCartSendsScViewAsAStateAndOtherActionsAsActions() throws Exception {
        JavaOnlyArray products = JavaOnlyArray.of(
            JavaOnlyMap.of("category", "Wine", "product", "A1", "quantity", 1, "price", "9.99"));
        // scView is sent as a state named scView, while another action, scAdd, is sent as an
        // action.
        adobe.trackCart("scView", "cart7", "user3", "", products, "", new JavaOnlyMap());
        JSONObject data = lastHit("trackState", "scView");
        assertEquals("Wine;A1;1.0;9.99;null", data.getString("&&products"));
        assertEquals("scView", data.getString("&&events"));

        adobe.trackCart("scAdd", "cart7", "user3", "", new JavaOnlyArray(), "", new JavaOnlyMap());
        data = lastHit("trackAction", "scAdd");
        assertEquals("scAdd", data.getString("&&events"));
        // An empty product array leaves the &&products key out entirely.
        assertFalse(data.has("&&products"));
    }

    @Test
    public void getVisitorIdResolvesWithTheServicesId() throws Exception {
        final List<Object> resolved = new ArrayList<>();
        // The resolve callback stores its first argument; no reject callback is given.
        adobe.getVisitorId(new PromiseImpl(new Callback() {
            @Override
            public void invoke(Object... args) { resolved.add(args[0]); }
        }, null));

        final List<String> serviceId = new ArrayList<>();
        // Asking Identity directly must give the same id; both callbacks have to run before the
        // assertion, or a list stays empty and the comparison fails.
        Identity.getExperienceCloudId(new AdobeCallbackWithError<String>() {
            @Override
            public void call(String id) { serviceId.add(id); }

            @Override
            public void fail(AdobeError error) {}
        });
        assertEquals(serviceId, resolved);
        // Keeps the comparison from passing on two empty ids.
        assertFalse(serviceId.get(0).isEmpty());
    }
}
