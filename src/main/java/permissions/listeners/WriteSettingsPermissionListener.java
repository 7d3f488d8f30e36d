/*
 * Switching its toggle on sends the user to the system screen where this app can be allowed to
 * modify system settings, but only when that access is not yet granted.
 */
package permissions.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

import notification.bar.customization.photo.set.app.activity.AppPermissionsActivity;

public class WriteSettingsPermissionListener implements CompoundButton.OnCheckedChangeListener {

    public final AppPermissionsActivity activity;

    public WriteSettingsPermissionListener(AppPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) return;

        // Settings.System.canWrite exists only from API 23, so on older releases the listener does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity.getApplicationContext())) {
                String uriString = "package:" + activity.getPackageName();
                Intent writeSettingsIntent = new Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse(uriString)
                );
                // 3001 tags the returned result so the activity can tell it apart from other
                // requests, such as the 101 used by the overlay toggle.
                activity.startActivityForResult(writeSettingsIntent, 3001);
            }
        }
    }
}
