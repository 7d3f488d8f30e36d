/*
 * Item click handler for the tap-to-start list that passes the packageName of the clicked adItems
 * entry to the activity's openAppStore.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemClickSupport;
import notification.bar.customization.photo.set.app.Common.TapToStartActivity;

public class TapToStartItemListener implements ItemClickSupport.OnItemClickListener {

    public final TapToStartActivity activity;

    public TapToStartItemListener(TapToStartActivity activity) {
        this.activity = activity;
        // Constructor assigns activity reference for callback usage
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View view) {
        // The position is used as an index into adItems as given; -1 or any value outside the
        // list's range makes get throw.
        activity.openAppStore(activity.adItems.get(position).packageName);
    }
}
