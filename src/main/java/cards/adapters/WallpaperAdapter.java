/*
 * Shows an array of PositionHolder values as image cards titled by their 1-based index.
 * onCreateViewHolder inflates item_custom, and WallpaperHolder keeps its image and text views.
 * onBindViewHolder sets the title and has Picasso load each holder's position value into the
 * image.
 */
package cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.favorite.PositionHolder;
import notification.bar.customization.photo.set.app.R;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public PositionHolder[] wallpapers;

    public WallpaperAdapter(Context context, PositionHolder[] images) {
        this.wallpapers = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return wallpapers.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WallpaperAdapter.WallpaperHolder) holder).title.setText("Wallpaper " + (position + 1));
        // Picasso loads the image off the main thread and sets it on the ImageView later; with the
        // null callback, no success or error is reported.
        Picasso.with(context).load(wallpapers[position].position)
                .into(((WallpaperHolder) holder).image, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom, parent, false);
        return new WallpaperAdapter.WallpaperHolder(itemView);
    }

    /**
     * Static nested class, so its holders keep no reference to the adapter.
     */
    public static class WallpaperHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public WallpaperHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.textView);


        }
    }
}
