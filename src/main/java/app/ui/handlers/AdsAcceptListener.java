/*
 * Click handler for a SplashActivity dialog that stores consent value 0 under "ads_const", closes
 * the dialog, shows the progress bar and starts ad loading.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import notification.bar.customization.photo.set.app.Common.SplashActivity;

// Listener to accept ads consent
public class AdsAcceptListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final Dialog dialog;

    public AdsAcceptListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.prefsEditor.putInt("ads_const", 0);
        // commit writes synchronously, so the value is saved before loadAds is called.
        activity.prefsEditor.commit();
        dialog.dismiss();
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadAds();
    }
}
