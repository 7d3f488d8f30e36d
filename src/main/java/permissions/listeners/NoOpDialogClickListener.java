/*
 * Dialog button handler that accepts the main activity but keeps no reference to it, and does
 * nothing on click, so only the dialog's own behaviour follows.
 */
package permissions.listeners;

import android.content.DialogInterface;

import notification.bar.customization.photo.set.app.activity.StatusBarMainActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public NoOpDialogClickListener(StatusBarMainActivity activity) {
        // no-op
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
