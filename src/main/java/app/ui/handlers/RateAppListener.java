/*
 * Exit-dialog button that checks for a network. If one is connected or connecting, it opens the
 * app's store page with an ACTION_VIEW intent built from the package name; otherwise it shows a
 * short toast in the middle of the screen. The dialog is dismissed in both cases.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import notification.bar.customization.photo.set.app.Common.ExitActivity;

// Listener for handling "Rate App" action in exit dialog
public class RateAppListener implements View.OnClickListener {

    public final ExitActivity activity;
    public final Dialog dialog;

    public RateAppListener(ExitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network; the null check below
        // sends that case to the toast branch.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            // Intent to open Play Store page of the app
            String url = "http://play.google.com/store/apps/details?id=" +
                    activity.context.getPackageName();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK lets the viewing app open in its own task rather than on top of the exit
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // Show "No Internet Connection" toast
            Toast toast = Toast.makeText(
                    activity.getApplicationContext(),
                    "No Internet Connection..",
                    Toast.LENGTH_SHORT);
            // Centers the toast, with zero x and y offsets.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Runs after either branch, so the dialog closes whether or not the store page opened.
        dialog.dismiss();
    }
}
