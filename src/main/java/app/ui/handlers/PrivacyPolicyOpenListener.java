/*
 * Click handler in the splash screen that opens the privacy policy activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.Common.SplashActivity;

// Listener to open privacy policy screen
public class PrivacyPolicyOpenListener implements View.OnClickListener {

    public final SplashActivity activity;

    public PrivacyPolicyOpenListener(SplashActivity activity) {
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
