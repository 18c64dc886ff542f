/*
 * Lays every adapter view out in one row inside the padding, and scrolls them by shifting their
 * positions instead of using View scrolling. The observer and setAdapter only set dataChanged and
 * request a layout. onLayout then rebuilds the children through populate, measures each at the
 * inner height, computes maxScroll and places them from scrollOffset. Touches go through track
 * from both onInterceptTouchEvent and onTouchEvent, so a gesture that starts on a child can turn
 * into a drag.
 */
package com.lannetec.smokeart;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views side by side in one row and scrolls them horizontally with
 * a drag. Every item's view is created once per data change; each is measured at the list's
 * height. A tap calls the item click listener with the item under the finger.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };
    /**
     * Starts true so that the first layout builds the children; populate clears it.
     */
    private boolean dataChanged = true;
    /**
     * Pixels scrolled into the row, kept between 0 and maxScroll by onLayout and scrollTo.
     */
    private int scrollOffset;
    /**
     * Total child width minus the inner width, or 0 when everything fits; recomputed in each
     * onLayout.
     */
    private int maxScroll;
    private final int touchSlop;
    /**
     * downX is where the gesture went down; lastX is the X already applied to the scroll.
     */
    private float downX, lastX;
    private boolean dragging;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering means the old adapter's changes no longer trigger layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollOffset = 0;
        dataChanged = true;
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

    /** Scrolls so that the given item starts at the left edge, as far as the scroll range allows. */
    @Override
    public void setSelection(int position) {
        // Children exist only after a layout, so before the first onLayout every position is
        // ignored.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // getLeft already includes -scrollOffset, so adding it back gives the offset from the row
        // start: left 50, padding 10 and scroll 100 give 140.
        int x = getChildAt(position).getLeft() + scrollOffset - getPaddingLeft();
        scrollTo(x);
    }

    private void populate() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        // Old children are dropped, and getView gets a null convertView for each position, so
        // every item gets a fresh view.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Passing true suppresses a layout request, because this runs inside onLayout.
            addViewInLayout(child, -1, params, true);
        }
    }

    /** Measures a child at the given height; a child reporting no width is made square. */
    private void measureChild(View child, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Only a positive fixed width is exact. MATCH_PARENT and WRAP_CONTENT are negative, so
        // they, like 0, let the child choose its width.
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        // For example, a child that measures 0 wide at an exact height of 120 is measured again at
        // 120 by 120.
        if (child.getMeasuredWidth() == 0 && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(heightSpec);
            child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        populate();
        int childHeight = Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom());
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, heightSpec);
            total += child.getMeasuredWidth();
        }
        // Five 100px children in a 300px inner width give maxScroll 200.
        maxScroll = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
        // Clamps again, because the content may have shrunk since the last layout.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + childHeight);
            x += w;
        }
    }

    /** Moves the children to a new scroll offset, clamped to the scroll range. */
    private void scrollTo(int offset) {
        // With maxScroll 200, a request for 250 stops at 200 and a request for -30 stops at 0.
        int clamped = Math.max(0, Math.min(offset, maxScroll));
        int delta = clamped - scrollOffset;
        if (delta == 0) {
            return;
        }
        scrollOffset = clamped;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reached while a child holds the gesture; stealing it once a drag starts.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always returns true so the ACTION_UP that ends a tap reaches track even when no child
        // took the gesture.
        track(ev);
        return true;
    }

    /** Follows one gesture; returns true while it is a horizontal drag. */
    private boolean track(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once X moves more than touchSlop from downX; vertical
                // movement is not checked.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    // Resetting lastX to downX makes the first step include the slop distance, so
                    // the content stays under the finger.
                    lastX = downX;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Moving the finger left scrolls forward: with lastX 200 and x 180,
                    // scrollOffset grows by 20.
                    scrollTo(scrollOffset + Math.round(lastX - x));
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    clickChildAt(x);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returned from onInterceptTouchEvent, true takes the gesture away from the child, which
        // then gets ACTION_CANCEL.
        return dragging;
    }

    private void clickChildAt(float x) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                // The child index equals the adapter position, since populate adds one child per
                // item in order.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
