/*
 * Builds, on each click, a new four-column RecyclerView over activity.adItems and shows it as a
 * dialog's whole content. The adapter is TapToStartActivity's inner AdListAdapter, so it is
 * created through the activity instance. Item taps go to a TapToStartItemListener attached through
 * ItemClickSupport.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemClickSupport;
import notification.bar.customization.photo.set.app.Common.TapToStartActivity;

// "See all" button of the cross-promotion panel: every promoted app in a dialog
public class SeeAllClickListener implements View.OnClickListener {

    public final TapToStartActivity activity;

    public SeeAllClickListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(activity.new AdListAdapter(activity, activity.adItems));
        // A tap opens the store listing, as in the panel's grid.
        ItemClickSupport.getOrCreate(list).itemClickListener = new TapToStartItemListener(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(list);
        dialog.show();
    }
}
