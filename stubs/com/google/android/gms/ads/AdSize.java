// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size (no banner is ever shown).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    /**
     * Ignores context and width, where the library computes an adaptive banner height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
