// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load never fills and reports
// onAdFailedToLoad(3) (no fill) on the main looper to the listener set when it is delivered.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    public AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Always false, and show() does nothing; the library reports true once an ad has loaded and
     * then displays it.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
