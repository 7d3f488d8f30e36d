/*
 * Click handler in the consent-change screen that stores consent value 1 under "ads_const", then
 * closes the dialog and the activity.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;

// Listener for declining ads consent
public class ConsentDeclineListener implements View.OnClickListener {

    public final ChangeConsent_Activity activity;
    public final Dialog dialog;

    public ConsentDeclineListener(ChangeConsent_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.prefsEditor.putInt("ads_const", 1);
        activity.prefsEditor.commit();
        dialog.dismiss();
        // Runs after commit, so the screen closes only once the choice is written.
        activity.finish();
    }
}
