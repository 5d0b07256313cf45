package com.evtavel.agent.release_house.select_image;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evtavel.agent.R;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag to reorder the photos of a house. Drags start from the fragment's long press
 * (ItemTouchHelper.startDrag); the plus tile, the last entry, neither moves nor is a drop target,
 * so it stays last. Each move swaps the entries in the shared list. When the drag ends, the whole
 * grid is rebound, because the adapter's click listeners and the cover label depend on positions.
 */
public class HouseSelectPhotoCallBack extends ItemTouchHelper.Callback {

    public interface DragListener {
        /**
         * Whether the dragged photo is over the delete area. This grid has no delete area, so it
         * is reported false when a drag ends.
         */
        void deleteState(boolean delete);

        /**
         * true when a drag starts, false when it ends.
         */
        void dragState(boolean start);
    }

    private final HouseSelectPhotoAdapter adapter;
    private final ArrayList<String> images;
    private DragListener dragListener;

    public HouseSelectPhotoCallBack(HouseSelectPhotoAdapter adapter, ArrayList<String> images) {
        this.adapter = adapter;
        this.images = images;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isPlus(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= images.size() || to >= images.size() || isPlus(to)) {
            return false;
        }
        // Moving by one step at a time keeps the order of the photos in between.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Posted, because clearView can run while the RecyclerView is laying out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
    }

    /**
     * The plus tile's entry holds the glide plus-icon string.
     */
    private boolean isPlus(int position) {
        if (position < 0 || position >= images.size()) {
            return false;
        }
        String plus = Tool.getContext().getString(R.string.glide_plus_icon_string);
        return images.get(position).contains(plus);
    }
}
