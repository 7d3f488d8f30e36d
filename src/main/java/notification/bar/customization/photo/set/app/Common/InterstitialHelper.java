/*
 * Keeps one shared interstitial in a static field. show does nothing while no ad is held or the
 * held ad has not finished loading.
 */
package notification.bar.customization.photo.set.app.Common;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows, on leaving a screen, the interstitial that TapToStartActivity keeps loading; that
 * screen stays under the others while the app runs.
 */
public class InterstitialHelper {

    public static InterstitialAd interstitialAd;

    public static void show() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
