/*
 * Holds the icon and name views of one RecyclerView row, looked up once in the constructor so an
 * adapter can bind each row without searching the view tree again.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import notification.bar.customization.photo.set.app.R;

// View holder for a single app item in RecyclerView
public class AppViewHolder extends RecyclerView.ViewHolder {

    /**
     * Both fields hold null if the inflated row has no view with the matching id, since
     * findViewById returns null then.
     */
    public ImageView appIcon;
    public TextView appName;

    public AppViewHolder(View itemView) {
        super(itemView);

        // Initialize views using findViewById
        appIcon = itemView.findViewById(R.id.appicon);
        appName = itemView.findViewById(R.id.appname);

        RelativeLayout rel_cardList = itemView.findViewById(R.id.rel_cardList);
    }
}
