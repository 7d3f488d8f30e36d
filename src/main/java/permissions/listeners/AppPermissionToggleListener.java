/*
 * Reacts to a toggle being switched on by asking AppPermissionsActivity to request its runtime
 * permissions.
 */
package permissions.listeners;

import android.widget.CompoundButton;

import notification.bar.customization.photo.set.app.activity.AppPermissionsActivity;

public class AppPermissionToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AppPermissionsActivity activity;

    public AppPermissionToggleListener(AppPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked state acts; switching the toggle off requests and changes nothing.
        if (isChecked) {
            AppPermissionsActivity.requestRuntimePermissions(activity);
        }
    }
}
