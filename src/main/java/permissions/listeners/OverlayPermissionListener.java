/*
 * When its toggle is switched on, sends the user to the system screen for drawing over other apps.
 * It does so only on Android 6.0 or later, and only if that access is not already allowed.
 */
package permissions.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

import notification.bar.customization.photo.set.app.activity.AppPermissionsActivity;

public class OverlayPermissionListener implements CompoundButton.OnCheckedChangeListener {

    public final AppPermissionsActivity activity;

    public OverlayPermissionListener(AppPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) return;

        // The version test comes first, so the short-circuit never calls canDrawOverlays, added in
        // API 23, on older releases; there nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(activity.getApplicationContext())) {

            String uriString = "package:" + activity.getPackageName();
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse(uriString)
            );
            // 101 marks this result when it reaches the activity's onActivityResult.
            activity.startActivityForResult(intent, 101);
        }
    }
}
