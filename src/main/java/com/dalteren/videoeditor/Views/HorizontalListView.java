/*
 * Keeps one child view per adapter item, all made at once by populate when the data-changed flag
 * is set, and lays them out edge to edge from the left padding. The total width goes into
 * contentWidth, which bounds every scroll. Every touch goes to a GestureDetector: drags scroll at
 * once, flings drive a Scroller that computeScroll advances each frame, and taps are matched
 * against child bounds to call performItemClick. Adapter changes set the flag and request layout,
 * so the views are made again on the next measure or layout pass.
 */
package com.dalteren.videoeditor.Views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays out its adapter's items in one row, left to right, each at its measured width, and scrolls
 * the row sideways by dragging or flinging. A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Set when the adapter or its data changed, so the item views are made again. */
    private boolean dataChanged = true;
    /** Width of all items plus the padding; the row scrolls when it is wider than the view. */
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Registered on the current adapter by setAdapter. Both callbacks only mark the items stale
     * and ask for a new pass, so the views are made again in onMeasure or onLayout, not here; an
     * invalidated data set also scrolls back to the start.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            scrollTo(0, 0);
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a new touch holds the row still.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous position minus the new one, so dragging the finger
                // left (positive) moves further into the row; the clamp keeps the scroll between 0
                // and maxScroll.
                scrollToClamped(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a finger moving right shows earlier items, which
                // is a smaller scroll X; the fling is bounded to 0..maxScroll and held at 0
                // vertically.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds the scroll offset because the children are laid out in unscrolled content
                // coordinates.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // Child index i is the adapter position, since populate adds one child per
                        // item in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        // With long press off, a finger held still and then lifted still reaches onSingleTapUp.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        dataChanged = true;
        // Stops any fling and goes back to the start, so the old offset does not carry over to the
        // new items.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the row so that the item at position starts at the left edge, as far as the row allows. */
    @Override
    public void setSelection(int position) {
        // Checks against the child count, so a position with no laid-out view does nothing.
        if (position >= 0 && position < getChildCount()) {
            // Subtracting the left padding puts the item's left edge at the padding; an item at
            // left 300 with padding 16 gives a scroll of 284.
            scrollToClamped(getChildAt(position).getLeft() - getPaddingLeft());
        }
    }

    /** Makes a view for every item when the data changed, passing the old views back for reuse. */
    private void populate() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        // Old views are passed as convertView only when the adapter has a single view type,
        // because with several the view at index i may not suit item i.
        boolean reuse = adapter.getViewTypeCount() == 1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Old view i is offered to item i; when the list grew, the extra items get null.
            View convertView = reuse && i < oldViews.length ? oldViews[i] : null;
            View child = adapter.getView(i, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            // Adds without requesting another layout, since this runs inside a measure or layout
            // pass.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Measures an item: its own width (wrap when it asks for the parent's), and a height within the row's. */
    private void measureItem(View child, int heightMode, int heightLimit) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A fixed width is kept; WRAP_CONTENT and MATCH_PARENT both measure unbounded, so items
        // are never squeezed to fit the view.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(heightLimit, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(heightLimit, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        populate();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int heightLimit = Math.max(0, heightSize - verticalPadding);
        int totalWidth = getPaddingLeft() + getPaddingRight();
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, heightMode, heightLimit);
            totalWidth += child.getMeasuredWidth();
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }

        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // With AT_MOST 1080 and items plus padding of 600, the width is 600; with 2000 it is
            // 1080 and the rest scrolls.
            width = Math.min(widthSize, totalWidth);
        } else {
            width = totalWidth;
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, tallest + verticalPadding);
        } else {
            height = tallest + verticalPadding;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Read before populate clears the flag, so newly made views are measured here even when no
        // onMeasure ran after the change.
        boolean wasChanged = dataChanged;
        populate();
        int availableHeight = Math.max(0, b - t - getPaddingTop() - getPaddingBottom());
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (wasChanged || child.isLayoutRequested()) {
                measureItem(child, MeasureSpec.AT_MOST, availableHeight);
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Items lower than the row are centred in it.
            int top = getPaddingTop() + Math.max(0, (availableHeight - height) / 2);
            child.layout(left, top, left + width, top + height);
            left += width;
        }
        contentWidth = left + getPaddingRight();
        // Clamps the current scroll again because the content may have shrunk; content 800 wide in
        // a 600-wide view allows a scroll of at most 200.
        scrollToClamped(getScrollX());
    }

    private int maxScroll() {
        // Zero when the content fits, which keeps every scroll at 0.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToClamped(int x) {
        int clamped = Math.max(0, Math.min(x, maxScroll()));
        if (clamped != getScrollX()) {
            scrollTo(clamped, 0);
        }
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame moves to the scroller's position and asks for
        // another frame until it ends.
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    /** The row takes every touch itself: drags scroll it and taps pick an item. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; returning true keeps the rest of the gesture coming to
        // this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
