/*
 * Puts a floating button on the activity's content view that scans the whole view tree and uploads
 * the result when it is tapped. The AttestConfig class chooses the mode: Espresso hides the
 * button, posts to the main looper and tracks pending work in a CountingIdlingResource; Appium
 * shows a toast; the other mode also makes the button draggable. After an upload, the result key
 * is written to the ring view's content description.
 */
package com.deque.mobile.attest;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.test.espresso.IdlingRegistry;
import androidx.test.espresso.IdlingResource;
import androidx.test.espresso.idling.CountingIdlingResource;

import com.deque.mobile.attest.serializable.AttestResultKey;
import com.deque.mobile.attest.testingconfigs.AttestAppiumConfig;
import com.deque.mobile.attest.testingconfigs.AttestConfig;
import com.deque.mobile.attest.testingconfigs.AttestEspressoConfig;

public class AttestFab {

  private Activity activity;
  private ViewGroup contentView;
  private View fab;
  private View fabRing;
  private Handler handler;
  private AttestConfig config;
  /**
   * Static and replaced on each create, so Attest.tearDown unregisters only the latest one.
   */
  private static CountingIdlingResource countingIdlingResource;

  public AttestFab(Activity currentActivity, AttestConfig config) {
    this.activity = currentActivity;
    this.contentView = currentActivity.findViewById(android.R.id.content);
    this.config = config;
    create();
  }

  public AttestFab create() {
    // For Espresso the count goes up here and comes down once the button is sized, so tests wait
    // for the overlay to be set up.
    if (config instanceof AttestEspressoConfig) {
      AttestEspressoConfig espressoConfig = (AttestEspressoConfig) config;
      handler = new Handler(Looper.getMainLooper());
      registerIdlingResource(espressoConfig.getIdlingRegistry());
      countingIdlingResource.increment();
    } else {
      handler = new Handler();
    }
    createFab();
    return this;
  }

  private void registerIdlingResource(IdlingRegistry idlingRegistry) {
    countingIdlingResource = new CountingIdlingResource("AttestFab CountingIdlingResource");
    idlingRegistry.register(countingIdlingResource);
  }

  private void createFab() {
    final LayoutInflater layoutInflater = LayoutInflater.from(activity);
    // Inflation, insertion and listener setup all run later on the handler's thread. fab and
    // fabRing stay null until this runnable runs.
    handler.post(() -> {
      fab = layoutInflater.inflate(R.layout.overlay_attest, null);
      contentView.addView(fab);
      setFabPresentation();
      setListeners();
      fabRing = fab.findViewById(R.id.result_key_container);
    });
  }

  private void setFabPresentation() {
    final ViewGroup.MarginLayoutParams fabLayoutParams =
        (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
    final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
    int fabSize = 70;
    // Example: heightPixels 1920 puts the top edge at 960, halfway down the screen.
    fabLayoutParams.topMargin = displayMetrics.heightPixels/2;
    fabLayoutParams.leftMargin = displayMetrics.widthPixels/2 - Utils.dpToPx(displayMetrics, 45);
    // For Espresso, alpha 0 makes the button invisible while it stays in the layout and can still
    // be clicked.
    if(espresso()) {
      fab.setAlpha(0.0f);
      handler.post(() -> {
        updateFab(fabLayoutParams, displayMetrics, fabSize);
        countingIdlingResource.decrement();
      });
    } else if(appium()) {
      handler.post(() -> {
        updateFab(fabLayoutParams, displayMetrics, fabSize);
      });
      Toast.makeText(activity, R.string.appium_test_started, Toast.LENGTH_SHORT).show();
    } else {
      updateFab(fabLayoutParams, displayMetrics, fabSize);
    }
  }

  private void updateFab(ViewGroup.LayoutParams fabLayoutParams, DisplayMetrics displayMetrics,
      int fabSize) {
    fabLayoutParams.width = Utils.dpToPx(displayMetrics, fabSize);
    fabLayoutParams.height = Utils.dpToPx(displayMetrics, fabSize);
    fab.setLayoutParams(fabLayoutParams);
  }

  private void setListeners() {
    fab.setOnClickListener( getFabClickListener() );
    // Dragging is set up only for manual use; in test modes the button stays where it was placed.
    if (!espresso() && !appium()) {
      final int menuHeight =
          Utils.getSoftButtonsHeight(activity.getWindowManager(), activity.getResources().getDisplayMetrics());
      fab.setOnTouchListener(new FabTouchListener(menuHeight));
    }
  }

  private View.OnClickListener getFabClickListener() {
    return v -> {
      fab.setEnabled(false);
      // The delay before the scan is 1000 ms by default, 0 for Espresso and 500 for Appium.
      int delayMs = 1000;
      if (espresso()) {
        delayMs = 0;
        countingIdlingResource.increment();
      } else if (appium()) {
        delayMs = 500;
      }
      fabVisible(false);
      handler.postDelayed(
          () -> Attest.that(this.contentView.getRootView()).isAccessible((result, error) -> {
            if (error == null) {
              fabVisible(true);
              fabEnabled(true);
              // Each result is tagged with the current Attest.tag, or with an empty tag when none
              // is set.
              AttestResultKey key = Attest.tag != null ? result.tag(Attest.tag) : result.tag("");
              fabRing.setContentDescription(key.userId + "/" + key.packageName + "/" + key.resultId);
              if(espresso()) {
                countingIdlingResource.decrement();
              }
            } else {
              System.err.println("Please Resolve Connection Error and Restart the App:\n "+ error.getMessage());
            }
          }),
          delayMs
      );
    };
  }

  private void fabVisible(boolean visible) {
    final int visibility = visible ? View.VISIBLE : View.GONE;
    // The view changes are posted to the handler because this is called from the scan callback,
    // which may run on another thread.
    handler.post(() -> {
      fab.setVisibility(visibility);
    });
  }

  private void fabEnabled(boolean enable) {
    handler.post(() -> {
      fab.setEnabled(enable);
    });
  }

  IdlingResource getIdlingResource() {
    return countingIdlingResource;
  }

  private boolean espresso() {
    return config instanceof AttestEspressoConfig;
  }

  private boolean appium() {
    return config instanceof AttestAppiumConfig;
  }

}
