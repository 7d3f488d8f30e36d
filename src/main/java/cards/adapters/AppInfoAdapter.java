/*
 * Shows a list of WallpaperItem entries as rows, each with a thumbnail drawable, a name and a
 * path. onCreateViewHolder inflates a row, and AppInfoHolder looks up its three views once.
 * onBindViewHolder fills those views from the list at the given position. It then reloads all
 * favorites from FavoriteDatabase into items on every bind.
 */
package cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import app.favorite.FavoriteDatabase;
import app.favorite.FavoriteEntry;
import app.favorite.WallpaperItem;
import notification.bar.customization.photo.set.app.R;

public class AppInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Row source for the adapter; getItemCount reads its size directly, so it must be non-null.
     */
    public final List<WallpaperItem> appInfos;

    public List<FavoriteEntry> items;
    public FavoriteDatabase database;


    public AppInfoAdapter(Context context, List<WallpaperItem> apps) {
        this.appInfos = apps;
        this.context = context;
        this.database = new FavoriteDatabase(context);

    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppInfoHolder) holder).icon.setImageDrawable(appInfos.get(position).thumbnail);
        ((AppInfoHolder) holder).name.setText(appInfos.get(position).name);
        ((AppInfoHolder) holder).packageName.setText(appInfos.get(position).path);
        // Replaces the helper built in the constructor with a new one on each bind. items
        // therefore holds the favorites as read when the most recent row was bound.
        database = new FavoriteDatabase(context);
        // Opening a readable database creates the file when it is missing
        File dbFile = context.getDatabasePath("mydb.db");
        if (!dbFile.exists()) {
            database.getReadableDatabase();
        }
        items = database.getFavorites();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters on the row's XML root are not applied to the
        // inflated view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, null, false);
        return new AppInfoHolder(itemView);
    }

    public class AppInfoHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView packageName;
        public ImageView icon;

        public AppInfoHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.appIcon);
            name = itemView.findViewById(R.id.appName);
            packageName = itemView.findViewById(R.id.txtAppPackageName);
        }
    }
}
