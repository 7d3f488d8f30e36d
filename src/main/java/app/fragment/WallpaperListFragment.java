/*
 * Shows the shared static wallpaper list in a two-column grid. Tapping a cell stores its position
 * in WallpaperList.currentIndex and opens the preview activity. The intent carries no extras, so
 * that static index is the only selection passed to the preview.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemClickSupport;
import cards.adapters.WallpaperAdapter;
import app.settings.WallpaperList;

import notification.bar.customization.photo.set.app.R;
import notification.bar.customization.photo.set.app.activity.WallpaperPreviewActivity;

public class WallpaperListFragment extends Fragment {

    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    public GridLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new WallpaperAdapter(getContext(), WallpaperList.wallpapers);

        // Tells RecyclerView that adapter content changes never alter its own size, so it can skip
        // a full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // getOrCreate reuses any helper already attached to this RecyclerView; assigning the
        // listener field replaces any earlier click handler.
        ItemClickSupport.getOrCreate(recyclerView).itemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {

                Intent intent = new Intent(getContext(), WallpaperPreviewActivity.class);
                // Set before startActivity so the index is already in place when the preview
                // activity starts.
                WallpaperList.currentIndex = position;
                startActivity(intent);

            }
        };

        return view;
    }
}
