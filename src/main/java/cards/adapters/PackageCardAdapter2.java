/*
 * Presents FavoriteEntry items as cards inflated from list_single_card2, each with the entry's
 * name and the launcher icon of the package named by its path. All instances read and write one
 * static list, and the latest constructor call decides its contents. Counting, id lookup and
 * binding all index that list by position. PackageCard2Holder caches the name and icon views when
 * a card is first created.
 */
package cards.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.favorite.FavoriteEntry;
import notification.bar.customization.photo.set.app.R;

public class PackageCardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static field shared by all instances and overwritten by each new adapter.
     */
    public static List<FavoriteEntry> packages;
    public Context context;


    public PackageCardAdapter2(Context context, List<FavoriteEntry> mPackages) {
        this.context = context;
        packages = mPackages;
    }


    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public long getItemId(int position) {
        FavoriteEntry item = packages.get(position);
        // A null entry here raises NullPointerException before the method returns.
        Objects.requireNonNull(item);
        return 0;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PackageCard2Holder holder = (PackageCard2Holder) viewHolder;

        Drawable iconData = null;
        try {

            // path is read as a package name. If it is not installed, the icon view is cleared, so
            // a recycled card shows no earlier entry's icon.
            iconData = context.getPackageManager().getApplicationIcon(packages.get(position).path);
            holder.icon.setImageDrawable(iconData);

        } catch (PackageManager.NameNotFoundException ignored) {
            holder.icon.setImageDrawable(null);
        }
        // Kept outside the try, so a missing package still leaves the entry's name on the card.
        holder.name.setText(packages.get(position).name);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent keeps
        // the XML layout parameters.
        return new PackageCard2Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card2, parent, false));
    }

    public class PackageCard2Holder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;

        public PackageCard2Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            LinearLayout linMain = itemView.findViewById(R.id.linMain);
            icon = itemView.findViewById(R.id.fav_icon);

        }
    }
}
