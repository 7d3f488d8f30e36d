/*
 * Clears the static ad, the cropped bitmap and the shared ad items. sharedItems gets a new empty
 * list rather than null, so later readers still find a list.
 */
package notification.bar.customization.photo.set.app.Common;

import java.util.ArrayList;

import app.fragment.ImageCropFragment;

/**
 * Releases what the app holds in static fields for its screens before the process ends. The
 * services keep running after the app is closed, so their state is left alone.
 */
public class AppExit {

    public static void cleanUp() {
        InterstitialHelper.interstitialAd = null;
        ImageCropFragment.selectedBitmap = null;
        TapToStartActivity.AdItem.sharedItems = new ArrayList<>();
    }
}
