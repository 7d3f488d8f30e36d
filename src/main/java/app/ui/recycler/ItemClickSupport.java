/*
 * Turns plain clicks on RecyclerView rows into position-based callbacks. One instance is kept per
 * RecyclerView as a view tag, and getOrCreate reuses it. Each row attached while itemClickListener
 * is set gets clickListener, which finds the row's view holder and reports its adapter position to
 * itemClickListener.
 */
package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import notification.bar.customization.photo.set.app.R;

public class ItemClickSupport {

    public OnItemClickListener itemClickListener;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A null listener makes the click do nothing.
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row's data has
                // changed and layout is pending; that value is passed on unchecked.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Long click is not implemented in this app
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Only rows attached while a listener is set get the click listener; rows already on
            // screen before that keep none until they attach again.
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Not implemented
        }
    };

    public final RecyclerView recyclerView;

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag is what getOrCreate reads, so it must be set before any later lookup.
        this.recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * The first call finds no tag, builds an instance and the constructor tags it; later calls get
     * that same instance back, so no second attach listener is added.
     */
    public static ItemClickSupport getOrCreate(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView
                .getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }
}
