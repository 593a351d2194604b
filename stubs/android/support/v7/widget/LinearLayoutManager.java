package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager (recyclerview-v7): a vertical list,
 * one item per row, scrolling vertically.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    @Override
    int columns() {
        return 1;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
