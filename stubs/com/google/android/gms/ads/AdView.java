// Stand-in for the Google Mobile Ads SDK's AdView: a banner view that never fills, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Size and unit id are discarded; the library keeps both and needs them set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // No ad ever fills; with no listener there is nothing to tell.
    public void loadAd(AdRequest request) {
    }
}
