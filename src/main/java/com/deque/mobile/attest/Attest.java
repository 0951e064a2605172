package com.deque.mobile.attest;

import android.app.Activity;
import android.view.View;

import com.deque.axe.android.Axe;
import com.deque.axe.android.AxeConf;
import com.deque.axe.android.AxeContext;
import com.deque.axe.android.utils.JsonSerializable;
import com.deque.axe.android.wrappers.AxeEventStream;
import com.deque.mobile.attest.extensions.AttestBitmap;
import com.deque.mobile.attest.extensions.AttestDevice;
import com.deque.mobile.attest.extensions.AttestView;
import com.deque.mobile.attest.rules.ScreenTitle;
import com.deque.mobile.attest.serializable.AttestResult;
import com.deque.mobile.attest.serializable.AxeResult;
import com.deque.mobile.attest.testingconfigs.AttestConfig;
import com.deque.mobile.attest.testingconfigs.AttestDefaultConfig;
import com.deque.mobile.attest.testingconfigs.AttestEspressoConfig;
import com.deque.utils.AttestConsumer;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point. Configuration, custom rules, client and overlay are static and shared across the
 * whole process.
 */
public class Attest {

  static String tag;
  public static final Set<Class<? extends AttestRule>> customRules;
  public static AttestConfig config;
  private static AttestClient attestClient;

  static {
    // ScreenTitle is always part of the rule set passed to every scan.
    config = new AttestDefaultConfig();
    customRules = new HashSet<>();
    customRules.add(ScreenTitle.class);
    attestClient = null;
  }

  /**
   * Throws until initialize has supplied a client.
   */
  private static AttestClient getClient() {
    if (null == attestClient) throw new RuntimeException("Please initialize Attest by calling Attest.initialize(...)");
    return attestClient;
  }

  /**
   * Replaces the testing configuration
   * @param config the new AttestConfig
   */
  public static void setTestingConfig(AttestConfig config) {
    Attest.config = config;
  }

  /**
   * Attest must be initialized with an instantiated AttestClient
   * @param client to be updated to attestClient
   */
  public static void initialize(AttestClient client) {
    attestClient = client;
  }

  /**
   * Will add tag to this tag variable
   * Sending the tag as a value
   * @param tag the tag to add later on
   */
  public static void tagScansAs(String tag) {
    Attest.tag = tag;
  }

  /**
   * Add custom rule to set of ? extends AttestRule
   * @param customRule the CustomRule to add
   */
  public static void addCustomRule(Class<? extends AttestRule> customRule) {
    customRules.add(customRule);
  }

  /**
   * Will set up AttestFab to add
   * @param currentActivity the activity
   *
   * Will setup overlay button to be inserted onto device
   */
  public static void startTesting(Activity currentActivity) {
    // Replaces any earlier overlay. With an Espresso config the constructor also registers an
    // idling resource.
    attestFab = new AttestFab(currentActivity, config);
  }

  public static Attest that(View view) {
    return that(new AttestView(view));
  }
  private final AttestView attestView;
  private static AttestFab attestFab;
  private static Attest that(AttestView attestView) {
    return new Attest(attestView);
  }
  private Attest(AttestView attestView) {
    this.attestView = attestView;
  }

  /**
   * Under an Espresso config this dereferences attestFab, so startTesting must have run first.
   */
  public static void tearDown(){
    if(config instanceof AttestEspressoConfig) {
      ((AttestEspressoConfig) config).getIdlingRegistry().unregister(attestFab.getIdlingResource());
    }
    tag = null;
  }

  /**
   * Runs axe synchronously on the calling thread, then round-trips the result through JSON to turn
   * it into an AxeResult before uploading.
   */
  public void isAccessible(AttestConsumer<AttestResult> callback) {
    final AxeContext context = new AxeContext(
            this.attestView,
            new AttestDevice(this.attestView.view), // <-- dependencies injection ...
            new AttestBitmap(this.attestView.view), // <-- dependencies injection ...
            new AxeEventStream());
    final AxeConf axeConf = new AxeConf();
    // Adds the custom rules again on every scan, including any added after startup.
    axeConf.customRules.addAll(customRules);
    final Axe axe = new Axe(axeConf);
    final String axeResultAsJSON = axe.run(context).toJson();
    getClient().postResult(JsonSerializable.fromJson(axeResultAsJSON, AxeResult.class), callback);
  }

}
