/*
 * Interstitial ad listener for the splash screen that uses the activity's adReady flag to decide
 * whether to move on. When an ad loads and the flag is set, it clears the flag, starts
 * TapToStartActivity, finishes the splash and shows the ad. When loading fails, it waits 3000 ms
 * and opens the next screen only if the flag is still set. Closing the ad finishes the splash
 * activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

import notification.bar.customization.photo.set.app.Common.SplashActivity;
import notification.bar.customization.photo.set.app.Common.TapToStartActivity;

// Callback for splash activity interstitial ad events
public class SplashAdCallback extends AdListener {

    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the delayed task runs, 3 seconds after the failure, not
                // when the failure arrives.
                if (activity.adReady)
                    activity.openTapToStart();
            }
        }, 3000); // 3 seconds delay before opening next activity
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        // Move on to TapToStartActivity
        if (activity.interstitialAd.isLoaded()){
            if (activity.adReady){
                // The flag is cleared first, so a repeated load callback skips this block.
                activity.adReady = false;
                Intent iSplash = new Intent(activity, TapToStartActivity.class);
                activity.startActivity(iSplash);
                activity.finish();
                activity.interstitialAd.show();
                // Passing 0 for both animations removes the transition animation when switching
                // screens.
                activity.overridePendingTransition(0,0);
            }
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        // Close the splash screen
        activity.finish();
    }
}
