package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView (com.android.support:recyclerview-v7).
 * A small list without recycling: setAdapter creates and binds one view per item, and the layout
 * manager's column count lays them out row by row (1 column = vertical list, N = grid). Vertical
 * drags scroll the content; touches go to the OnItemTouchListeners first.
 */
public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layout;
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeListener;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private int contentHeight;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    /** Replaces all item views with freshly created and bound ones from the adapter. */
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        scrollTo(0, 0);
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    private int columns() {
        return layout == null ? 1 : Math.max(1, layout.columns());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int span = columns();
        int widthMode = MeasureSpec.getMode(widthSpec);
        int hPad = getPaddingLeft() + getPaddingRight();
        int columnSpec;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            columnSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            int column = Math.max(0, MeasureSpec.getSize(widthSpec) - hPad) / span;
            columnSpec = MeasureSpec.makeMeasureSpec(column, MeasureSpec.EXACTLY);
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widest = 0;
        contentHeight = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int hMargin = lp.leftMargin + lp.rightMargin;
            int vMargin = lp.topMargin + lp.bottomMargin;
            // Items grow downwards: a MATCH_PARENT height means as tall as their content.
            int childHeightSpec = lp.height >= 0 ? getChildMeasureSpec(unspecified, vMargin, lp.height)
                    : unspecified;
            child.measure(getChildMeasureSpec(columnSpec, hMargin, lp.width), childHeightSpec);
            widest = Math.max(widest, child.getMeasuredWidth() + hMargin);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vMargin);
            if (i % span == span - 1 || i == getChildCount() - 1) {
                contentHeight += rowHeight;
                rowHeight = 0;
            }
        }
        int width = widthMode == MeasureSpec.UNSPECIFIED ? widest * span + hPad
                : MeasureSpec.getSize(widthSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = columns();
        int column = (r - l - getPaddingLeft() - getPaddingRight()) / span;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + (i % span) * column + lp.leftMargin;
            child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                    top + lp.topMargin + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % span == span - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
        super.scrollTo(0, Math.max(0, Math.min(y, max)));
    }

    private boolean canScroll() {
        return layout != null && layout.canScrollVertically();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeListener = null;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                activeListener = listener;
                return true;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getY();
        } else if (action == MotionEvent.ACTION_MOVE && canScroll()
                && Math.abs(e.getY() - downY) > touchSlop) {
            lastY = e.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (activeListener != null) {
            activeListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeListener = null;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getY();
        } else if (action == MotionEvent.ACTION_MOVE && canScroll()) {
            scrollTo(0, getScrollY() + (int) (lastY - e.getY()));
            lastY = e.getY();
        }
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /** Creates and binds the item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    /** Holds one item's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Decides how many columns the items are laid out in and whether the list scrolls. */
    public abstract static class LayoutManager {
        abstract int columns();

        public boolean canScrollVertically() {
            return false;
        }
    }

    /** Sees the list's touches before its items do. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
