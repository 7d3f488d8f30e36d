/*
 * When a dialog button is pressed, opens the system screen where the user can let this app draw
 * over other apps. It starts that screen for a result under the activity's requestCode.
 */
package permissions.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import notification.bar.customization.photo.set.app.activity.StatusBarMainActivity;

public class OverlayDialogClickListener implements DialogInterface.OnClickListener {

    public final StatusBarMainActivity activity;

    public OverlayDialogClickListener(StatusBarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The package: URI opens the settings screen on this app's own entry rather than on the
        // full app list.
        String uriString = "package:" + activity.getPackageName();

        Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse(uriString)
        );

        // The outcome returns to StatusBarMainActivity's onActivityResult under the value of its
        // requestCode field.
        activity.startActivityForResult(intent, activity.requestCode);
    }
}
