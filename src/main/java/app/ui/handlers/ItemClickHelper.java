/*
 * Turns plain clicks on RecyclerView rows into position-based callbacks. The constructor tags the
 * RecyclerView with this helper and adds a child attach listener; each row attached while
 * itemClickListener is set gets clickListener, which finds the row's view holder and reports its
 * adapter position. itemClickListener must be set before rows attach, since rows attached earlier
 * get no click listener.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import notification.bar.customization.photo.set.app.R;

public class ItemClickHelper {

    public OnItemClickListener itemClickListener;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getChildViewHolder works here because the click listener is only put on direct
                // children of this RecyclerView.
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

    public ItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Stores this helper on the RecyclerView under the item_click_support id, so it can later
        // be found from the view.
        this.recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }
}
