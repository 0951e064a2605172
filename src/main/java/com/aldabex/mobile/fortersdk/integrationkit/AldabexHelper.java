package com.aldabex.mobile.fortersdk.integrationkit;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.api.AldabexClientProxy;
import com.aldabex.mobile.fortersdk.interfaces.IAldabexEvent;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.models.NavigationType;
import com.aldabex.mobile.fortersdk.models.TrackType;
import com.aldabex.mobile.fortersdk.models.b;
import com.aldabex.mobile.fortersdk.models.c;
import com.aldabex.mobile.fortersdk.models.e;
import com.aldabex.mobile.fortersdk.models.f;
import com.aldabex.mobile.fortersdk.models.g;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;
import com.aldabex.mobile.fortersdk.utils.a_2;
import com.aldabex.mobile.fortersdk.utils.h;
import com.aldabex.mobile.fortersdk.utils.i;
import com.aldabex.mobile.fortersdk.utils.k;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public abstract class AldabexHelper {

    private static final String TAG = "AldabexHelper";
    /**
     * A single shared executor. The generateAndQueue methods hand their work to it so the caller's
     * thread does not wait for collection.
     */
    private static final ExecutorService mExecutor = k.b();

    private static void generateAndQueueContactsEvent(@NonNull final Context context) {
        try {
            // Each task swallows its own failures. The outer catch only covers the executor
            // refusing the task.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        c contactsEvent = k.a(context, 10000L, 100);
                        AldabexClient.getInstance().sendEvent(contactsEvent);
                    } catch (Exception e) {
                        // ignore any exception
                    }
                }
            });
        } catch (Exception e) {
            SDKLogger.a(TAG, "Failed to create a thread and queue a contacts histogram event.");
        }
    }

    /**
     * send location event using device location information
     *
     * @param location - the device's location
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void generateAndQueueLocationEvent(@NonNull final Context context, @Nullable final Location location) {
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    try {

                    // Nothing is sent for a null location.
                    if (location == null) return;

                    // -99 stands for a missing coordinate, the same value used by the
                    // no-permission event.
                    double longitude = -99;
                    double latitude = -99;
                    String city = null;
                    String country = null;
                    String postalCode = null;
                    String street = null;
                    String dropoff = null;
                    // Stays "UNKNOWN" when the API check below is not met, and becomes "FAILURE"
                    // if the call throws.
                    String isFromMock = "UNKNOWN";

                    try {
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                        try {
                            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                            // Asks for at most one match. On IOException or no match, the address
                            // fields stay null.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                city = addresses.get(0).getLocality();
                                country = addresses.get(0).getCountryName();
                                postalCode = addresses.get(0).getPostalCode();
                                street = addresses.get(0).getThoroughfare();
                                dropoff = addresses.get(0).getSubThoroughfare();
                            }
                        } catch (IOException e) {
                            // geocoder lookup failed; continue without address details
                        }

                        // isFromMockProvider was added in API 18 (JELLY_BEAN_MR2), so older
                        // devices skip the call.
                        if (i.j() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            try {
                                isFromMock = location.isFromMockProvider() ? "true" : "false";
                            } catch (Exception e) {
                                isFromMock = "FAILURE";
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is reported, but the event is still sent with whatever
                        // was collected.
                        AldabexClient.getInstance().sendError("AldabexClient::onLocationChanged() failed with exception: " + e.getMessage());
                    }

                    e locationEvent = new e();
                    locationEvent.b(Double.toString(longitude));
                    locationEvent.a(Double.toString(latitude));
                    locationEvent.c(city);
                    locationEvent.d(country);
                    locationEvent.e(postalCode);
                    locationEvent.j(isFromMock);

                    // try generating extra attributes
                    try {
                        // Null parts format as the text "null", so a missing street and number
                        // give "null|null".
                        locationEvent.f(String.format(Locale.ENGLISH, "%s|%s", street, dropoff));
                        locationEvent.a(context);
                    } catch (Exception e) {
                        // A failure in the extra attributes is reported, and the event is still
                        // sent.
                        AldabexClient.getInstance().sendError("onLocationChanged extra attrs failed", e.getMessage());
                    }

                    AldabexClient.getInstance().sendEvent(locationEvent);
                } catch (Exception e) {
                        // ignore any exception
                    }
                }
            });
        } catch (Exception e) {
            SDKLogger.a(TAG, "Failed to create a thread and queue a Location event.");
        }
    }

    public static void generateAndQueueNetworkConfigurationEvent(@NonNull final Context context) {
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject netConfigData = h.f(context);
                        // The event is sent only when configuration data was collected.
                        if (netConfigData != null) {
                            g netConfigurationEvent = new g();
                            netConfigurationEvent.a(netConfigData);
                            AldabexClient.getInstance().sendEvent(netConfigurationEvent, true);
                        }
                    } catch (Exception e) {
                        SDKLogger.a(TAG,"Failed to queue a NetworkConfigurationDataEvent.");
                    }
                }
            });
        } catch (Exception e) {
            SDKLogger.a(TAG,"Failed to create a thread for queuing NetworkConfigurationDataEvent.");
        }
    }

    /**
     * send network interface event
     */
    public static void generateAndQueueNetworkInterfacesEvent(@NonNull final Context context) {
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    com.aldabex.mobile.fortersdk.models.h networkInterfacesEvent = new com.aldabex.mobile.fortersdk.models.h(System.currentTimeMillis());

                    // pack is read at indexes 0 to 2. A shorter array throws, the error is
                    // reported, and the event is still built.
                    try {
                        String pack[] = h.a(context);
                        if (pack != null) {
                            networkInterfacesEvent.c(pack[0] + ":" + pack[1]);
                            networkInterfacesEvent.c(pack[0] + ":" + pack[1] + "|" + "excl:" + pack[2]);
                        }
                    } catch (Exception e) {
                        //keep going =>
                        AldabexClient.getInstance().sendError("generateAndQueueNetworkInterfacesEvent failed", e.getMessage());
                    }

                    // A failure in these calls is reported the same way, and the event is still
                    // sent with what was collected.
                    try {
                        networkInterfacesEvent.a(h.b(context));
                        networkInterfacesEvent.b(h.e(context));
                        networkInterfacesEvent.d(h.d(context));
                        networkInterfacesEvent.a(h.a());
                    } catch (Exception e) {
                        AldabexClient.getInstance().sendError("generateAndQueueNetworkInterfacesEvent failed", e.getMessage());
                    }

                    AldabexClient.getInstance().sendEvent(networkInterfacesEvent, true);
                }
            });
        } catch (Exception e) {
            SDKLogger.a(TAG,"Failed to create a thread and queue a NetworkInterfacesEvent.");
        }
    }

    /**
     * send location event without a location (due to no permissions)
     */
    public static void generateAndQueueNoLocationPermissionEvent(@NonNull final Context context){
        // Runs on the caller's thread, not the executor.
        try {
            e locationEvent = new e();
            // Uses the -99 coordinates to match the missing-location value in
            // generateAndQueueLocationEvent.
            locationEvent.b("-99");
            locationEvent.a("-99");
            locationEvent.f("NO_PREMISSION");
            locationEvent.j("N/A");

            locationEvent.a(context);

            AldabexClient.getInstance().sendEvent(locationEvent);
        } catch (Exception e) {
            SDKLogger.a(TAG,"Failed to create a thread and queue a Location event.");
        }

    }

    @SuppressWarnings("UnusedDeclaration")
    public static void generateAndQueueReferralEvent(@Nullable final Intent intent) {
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                    // Nothing is sent for a null intent or for an intent with no data URI.
                    if (intent != null) {

                        try {
                            Uri data = intent.getData();
                            if (data != null) {
                                com.aldabex.mobile.fortersdk.models.i referralEvent = new com.aldabex.mobile.fortersdk.models.i(TrackType.REFERRER, data.toString());
                                AldabexClient.getInstance().sendEvent(referralEvent);
                            }
                        } catch (Exception e) {
                            AldabexClient.getInstance().sendError("generateAndQueueReferralEvent failed", e.getMessage());
                        }
                    }
                } catch (Exception e) {
                        // ignore any exception
                    }
                }
            });
        } catch (Exception e) {
            SDKLogger.a(TAG,"Failed to create a thread and queue a referral event.");
        }
    }

    /**
     * generate an app active event containing all required data
     *
     * @return an app active event containing all required data
     */
    @NonNull
    public static b generateAppActiveEventObject(@NonNull Context context) {

        b appActiveEvent = new b();

        try {

        appActiveEvent.a(com.aldabex.mobile.fortersdk.utils.g.a(context));
        appActiveEvent.a(k.c(context));
        appActiveEvent.b(k.a(context));
        appActiveEvent.d(i.c());
        String phoneName = i.a(context);
        // Names shorter than 250 characters are kept whole; longer ones are cut to 249. A
        // 300-character name keeps 249.
        appActiveEvent.k(phoneName.substring(0, (phoneName.length() < 250) ? phoneName.length() : 249));
        appActiveEvent.j(i.b(context));
        appActiveEvent.o(Long.toString(i.h()));
        appActiveEvent.p(Long.toString(i.i()));
        Boolean rootedPerAsyncAttrs = null;

        // use the configured rooted value if present, otherwise check now
        AldabexSDKConfiguration currentConfiguration = AldabexClient.getInstance().getCurrentConfiguration();
        if (currentConfiguration != null) {
            rootedPerAsyncAttrs = currentConfiguration.isRooted();
        }

        // A configured true is kept. A null or false value is rechecked now, and kept when the
        // check cannot tell.
        if(rootedPerAsyncAttrs == null || !rootedPerAsyncAttrs) {
            Boolean rootedNow = isRooted(context);
            if (rootedNow != null) {
                rootedPerAsyncAttrs = rootedNow;
            }
        }

        // With no configured value and no answer from isRooted, the text "null" is recorded.
        appActiveEvent.w(String.valueOf(rootedPerAsyncAttrs));

        appActiveEvent.a(i.a());

        appActiveEvent.q(i.e());

        appActiveEvent.r(i.f());
        appActiveEvent.s(i.g());
        appActiveEvent.t(i.d());

        appActiveEvent.m("N/A");
        appActiveEvent.n(i.c(context));
        appActiveEvent.u(i.b());

        appActiveEvent.x(Long.toString(SystemClock.elapsedRealtime()));

        appActiveEvent.B(k.e());
        appActiveEvent.D(k.c());
        appActiveEvent.C(k.d());

        appActiveEvent.v(EmulatorDetection.isEmulator());

        appActiveEvent.g(com.aldabex.mobile.fortersdk.utils.g.b(context));
        appActiveEvent.e(com.aldabex.mobile.fortersdk.utils.g.a(context, true));
        appActiveEvent.y(com.aldabex.mobile.fortersdk.utils.g.a(context, false));
        appActiveEvent.f(com.aldabex.mobile.fortersdk.utils.g.c(context));
        appActiveEvent.z(com.aldabex.mobile.fortersdk.utils.g.b(context, false));
        appActiveEvent.h(com.aldabex.mobile.fortersdk.utils.g.b(context, true));
        appActiveEvent.A(com.aldabex.mobile.fortersdk.utils.g.c(context, false));
        appActiveEvent.i(com.aldabex.mobile.fortersdk.utils.g.c(context, true));

        appActiveEvent.b(i.d(context));
        appActiveEvent.c(i.e(context));
        appActiveEvent.a(i.f(context));
        appActiveEvent.E(i.g(context));
        appActiveEvent.b(i.h(context));
        appActiveEvent.c(i.i(context));

        appActiveEvent.d(a_2.a(context));

        appActiveEvent.c(k.d(context));

        } catch (Exception e) {
            AldabexClient.getInstance().sendError("AldabexHelper => Failed generating app/active: " + e);
        }

        return appActiveEvent;
    }

    @NonNull
    public static IAldabexEvent generateNavigationEvent(@NonNull NavigationType type,
                                                       @NonNull String routeName,
                                                       @Nullable String path,
                                                       @Nullable String previousRouteName,
                                                       @Nullable String previousPath) {
        // Copies the arguments as given, with no validation; the nullable ones may stay null.
        f navigationEvent = new f();

        navigationEvent.a(type);
        navigationEvent.a(routeName);
        navigationEvent.b(path);
        navigationEvent.c(previousRouteName);
        navigationEvent.d(previousPath);

        return navigationEvent;
    }

    /**
     * Looks up CommonUtils.isRooted by reflection, so nothing is needed at compile time. Any
     * failure, including a missing class or method, returns null for unknown.
     */
    public static Boolean isRooted(@NonNull Context context) {
        try {
            Class commonUtilsClass = Class.forName("io.fabric.sdk.android.services.common.CommonUtils");
            Method isRootedMethod = commonUtilsClass.getMethod("isRooted", Context.class);

            return (Boolean) isRootedMethod.invoke(null, context);

        } catch (Throwable ignore) {
            return null;
        }
    }

    public static void sendAnalytics(){

        AldabexClient.getInstance().sendGeneralAnalyticsEvent();

    }

    /**
     * The app active event is built and sent on the caller's thread. The contacts and network
     * configuration events are queued, so they may be sent after the analytics call.
     */
    public static void sendAppStartedEvents(@NonNull final Context context) {
        AldabexClientProxy.getInstance().sendEvent(generateAppActiveEventObject(context));
        generateAndQueueContactsEvent(context);
        generateAndQueueNetworkConfigurationEvent(context);
        sendAnalytics();
    }

}
