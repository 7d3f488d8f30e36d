/*
 * Shows a full-screen app-open ad each time the whole app comes to the foreground, keeping one
 * preloaded ad between visits. The constructor registers for activity callbacks, which track the
 * activity to show on, and for process lifecycle events, which drive onStart. onStart shows the
 * cached ad through AppOpenAdHelper when one is available and no ad is marked as showing;
 * otherwise it starts a load. loadAd fills appOpenAd and loadTime from its callback, and
 * isAdAvailable reads both to decide whether the cached ad is still usable.
 */
package notification.bar.customization.photo.set.app.Common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ui.handlers.AppOpenAdHelper;

import java.util.Date;

import notification.bar.customization.photo.set.app.App;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks
        , LifecycleObserver {
    /**
     * Static, so it is shared by every instance; the code here only reads it, in onStart, and
     * never changes it.
     */
    public static boolean isShowingAd = false;
    /**
     * Null until the first successful load; onStart only uses it after isAdAvailable has confirmed
     * it is non-null.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Updated when any activity starts or resumes, and set to null when any activity is destroyed,
     * even one other than the current one.
     */
    public Activity currentActivity;
    public final App application;
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until an ad arrives.
     */
    public long loadTime = 0;


    /**
     * Must be constructed with the application before activities start, or currentActivity is not
     * tracked and ON_START is never delivered.
     */
    public AppOpenManager(App myApplication) {
        this.application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Does nothing while a fresh ad is cached; a failed load changes no state, so the next onStart
     * simply tries again.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // The ad is stored together with its load time so that isAdAvailable can later
                // expire it.
                loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(application, "YOUR_APP_OPEN_AD_UNIT_ID", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    // An ad counts as available for four hours after it was loaded.
    public boolean isAdAvailable() {
        // Example: loaded at 1,000,000 ms and checked at 15,400,000 ms gives a difference of
        // 14,400,000, which is not below the limit, so the ad counts as unavailable.
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    /**
     * Runs when the process as a whole enters the foreground, not on every activity switch, so at
     * most one show attempt is made per return to the app.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            AppOpenAdHelper fullScreenContentCallback =
                    new AppOpenAdHelper(this);

            // Shows on whichever activity last started or resumed.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // A missing or expired ad is only requested here, so it can appear on the next return
            // to the foreground at the earliest.
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }

}
