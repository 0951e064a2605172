/*
 * Rule that judges whether a screen has a meaningful title, checked only on the activity's root
 * content view. collectProps reads the activity behind that view's context and stores its title,
 * the application label, the activity's simple class name, and the number and class names of its
 * fragments. AppCompatActivity and plain Activity each get their own branch. isApplicable keys on
 * the content-view flag, and runRule turns the stored values into PASS, FAIL or INCOMPLETE using
 * the two comparison helpers at the end.
 */
package com.deque.mobile.attest.rules;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.deque.axe.android.constants.AxeImpact;
import com.deque.axe.android.wrappers.AxeProps;
import com.deque.mobile.attest.AttestRule;
import com.deque.mobile.attest.extensions.AttestView;

import java.util.ArrayList;
import java.util.List;

public class ScreenTitle extends AttestRule {

    private static String PROP_ACTIVITY_SCREEN_TITLE   = "ScreenTitle";
    private static String PROP_APPLICATION_LABEL       = "ApplicationLabel";
    private static String PROP_IS_CONTENT_VIEW         = "IsContentView";
    private static String PROP_ACTIVITY_NAME           = "ActivityName";
    private static String PROP_FRAGMENT_COUNT          = "FragmentCount";
    private static String PROP_FRAGMENT_TITLES         = "FragmentTitles";

    public ScreenTitle() {
        super(
                "Best Practice",
                AxeImpact.MODERATE,
                "Ensure every Screen has an associated title"
        );
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void collectProps(AttestView attestView, AxeProps axeProps) {
        // Only the view whose id is android.R.id.content is inspected; every other view just gets
        // the flag set to false so isApplicable can skip it.
        if (attestView.view.getId() == android.R.id.content) {
            axeProps.put(PROP_IS_CONTENT_VIEW, true);

            // AppCompatActivity is a subclass of Activity, so it must be tested first or the plain
            // Activity branch would take AppCompat screens too. A context that is neither stores
            // only the flag, and runRule then returns INCOMPLETE because no title is present.
            if(attestView.view.getContext() instanceof AppCompatActivity) {
                setAppLabelAndAppCompatActivityTitleProps(attestView, axeProps);
                setAppCompatActivityFragmentTitlesAndFragmentCountProps(attestView, axeProps);
            } else if (attestView.view.getContext() instanceof Activity) {
                setAppLabelAndActivityTitleProps(attestView, axeProps);
                setActivityTitlesAndFragmentCountProps(attestView, axeProps);
            }
        } else {
            axeProps.put(PROP_IS_CONTENT_VIEW, false);
        }
    }

    /**
     * Counts the activity's framework fragments and records their simple class names; the list is
     * only read from Android O on, and below that the count is 0 with an empty title list.
     */
    private void setActivityTitlesAndFragmentCountProps(AttestView attestView, AxeProps axeProps) {
        Activity activity = (Activity) attestView.view.getContext();
        List<Fragment> fragments = new ArrayList<>();
        List<String> fragmentTitles = new ArrayList<>();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragments = activity.getFragmentManager().getFragments();
            fragments = removeDefaultAndroidFragment(fragments);
            axeProps.put(PROP_FRAGMENT_COUNT, fragments.size());
            // With no fragments left, only the count is stored and the titles key stays absent.
            if (fragments.size() > 0) {
                for (Fragment f : fragments) {
                    fragmentTitles.add(f.getClass().getSimpleName());
                }
                axeProps.put(PROP_FRAGMENT_TITLES, fragmentTitles);
            }
        } else {
            axeProps.put(PROP_FRAGMENT_COUNT, 0);
            axeProps.put(PROP_FRAGMENT_TITLES, fragmentTitles);
        }

    }

    /**
     * Drops the first fragment only when its simple class name is "ReportFragment", so it does not
     * add to the fragment total; the list passed in is changed in place and returned.
     */
    private List<Fragment> removeDefaultAndroidFragment(List<Fragment> fragments) {
        if(fragments.size()> 0 && fragments.get(0).getClass().getSimpleName().equals("ReportFragment")){
            fragments.remove(0);
        }
        return fragments;
    }

    /**
     * Same idea as the framework version but reads the support fragment manager, with no API check
     * and no ReportFragment filtering; any fragment found makes runRule return INCOMPLETE.
     */
    private void setAppCompatActivityFragmentTitlesAndFragmentCountProps(AttestView attestView, AxeProps axeProps) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) attestView.view.getContext();
        List<androidx.fragment.app.Fragment> appCompatFragments = appCompatActivity.getSupportFragmentManager().getFragments();
        axeProps.put(PROP_FRAGMENT_COUNT, appCompatFragments.size());

        if (appCompatFragments.size() > 0) {
            List<String> appCompatFragmentTitles = new ArrayList<>();
            for (androidx.fragment.app.Fragment f : appCompatFragments) {
                appCompatFragmentTitles.add(f.getClass().getSimpleName());
            }
            axeProps.put(PROP_FRAGMENT_TITLES, appCompatFragmentTitles);
        }
    }

    /**
     * Stores the activity title, the application label (its string resource, else the label as
     * written in the manifest), and the activity's simple class name.
     */
    private void setAppLabelAndActivityTitleProps(AttestView attestView, AxeProps axeProps) {
        Activity activity = (Activity) attestView.view.getContext();
        int labelRes = activity.getApplicationInfo().labelRes;

        axeProps.put(PROP_ACTIVITY_SCREEN_TITLE, activity.getTitle());
        axeProps.put(PROP_APPLICATION_LABEL, labelRes != 0 ? activity.getString(labelRes)
                : activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString());
        axeProps.put(PROP_ACTIVITY_NAME, activity.getClass().getSimpleName());
    }

    /**
     * AppCompatActivity counterpart of setAppLabelAndActivityTitleProps, storing the same three
     * props the same way.
     */
    private void setAppLabelAndAppCompatActivityTitleProps(AttestView attestView, AxeProps axeProps) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) attestView.view.getContext();
        int labelRes = appCompatActivity.getApplicationInfo().labelRes;

        axeProps.put(PROP_ACTIVITY_SCREEN_TITLE, appCompatActivity.getTitle());
        axeProps.put(PROP_APPLICATION_LABEL, labelRes != 0 ? appCompatActivity.getString(labelRes)
                : appCompatActivity.getPackageManager().getApplicationLabel(appCompatActivity.getApplicationInfo()).toString());
        axeProps.put(PROP_ACTIVITY_NAME, appCompatActivity.getClass().getSimpleName());
    }

    @Override
    public boolean isApplicable(AxeProps axeProps) {
        return axeProps.get(PROP_IS_CONTENT_VIEW, Boolean.class);
    }


    @Override
    public String runRule(AxeProps axeProps) {
        // A missing count, as when the context was neither activity type, is treated as 0.
        int fragmentCount = axeProps.get(PROP_FRAGMENT_COUNT) != null ?
                axeProps.get(PROP_FRAGMENT_COUNT, Integer.class) : 0;
        String screenTitle = axeProps.get(PROP_ACTIVITY_SCREEN_TITLE, String.class);
        String applicationLabel = axeProps.get(PROP_APPLICATION_LABEL, String.class);
        String activityName = axeProps.get(PROP_ACTIVITY_NAME, String.class);

        // Any fragment, or no title collected, makes the result INCOMPLETE before the title checks
        // run. A title equal to the app label then fails outright.
        if(fragmentCount > 0) { return "INCOMPLETE"; }
        if(screenTitle == null) { return "INCOMPLETE"; }
        // Example: app label "Notes" and activity title "Notes" fail here, before the class-name
        // check runs.
        if(activityTitleIsSameAsApplicationName(screenTitle, applicationLabel)) { return "FAIL"; }
        // The title is matched against the class name with whitespace removed and case kept: title
        // "User Settings" with activity "UserSettingsActivity" passes, while "settings" with
        // "SettingsActivity" is INCOMPLETE.
        if(activityNameDoesNotContainActivityTitle(screenTitle, activityName)) { return "INCOMPLETE"; }

        return "PASS";
    }

    private boolean activityTitleIsSameAsApplicationName(String activityTitle, String applicationName) {
        return activityTitle.equals(applicationName);
    }

    private boolean activityNameDoesNotContainActivityTitle(String activityTitle, String activityName) {
        String screenTitleWithNoSpaces = activityTitle.replaceAll("\\s", "");
        return !activityName.contains(screenTitleWithNoSpaces);
    }
}
