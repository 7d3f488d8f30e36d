/*
 * Click handler in the consent-change screen that opens the privacy policy activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;

// Click listener for privacy policy link in consent activity
public class PrivacyPolicyClickListener implements View.OnClickListener {

    public final ChangeConsent_Activity activity;

    public PrivacyPolicyClickListener(ChangeConsent_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Privacy_Policy_activity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing privacy policy instance in the task come
        // forward, closing the activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
