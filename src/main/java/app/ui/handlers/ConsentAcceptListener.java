/*
 * Click handler in the consent-change screen that stores consent value 0 under "ads_const", then
 * closes the dialog and the activity.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;

// Listener for accepting ads consent
public class ConsentAcceptListener implements View.OnClickListener {

    public final ChangeConsent_Activity activity;
    public final Dialog dialog;

    public ConsentAcceptListener(ChangeConsent_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.prefsEditor.putInt("ads_const", 0);
        activity.prefsEditor.commit();
        dialog.dismiss();
        // Runs after commit, so the screen closes only once the choice is written.
        activity.finish();
    }
}
