/*
 * Click handler that closes the exit dialog it was built with and leaves the activity behind it
 * running.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import notification.bar.customization.photo.set.app.Common.ExitActivity;

// Listener for dismissing the exit dialog
public class DialogDismissListener implements View.OnClickListener {

    /**
     * Only the dialog is kept; the activity argument is not stored.
     */
    public final Dialog dialog;

    public DialogDismissListener(ExitActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
