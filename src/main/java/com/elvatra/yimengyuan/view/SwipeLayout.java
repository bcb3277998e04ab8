/*
 * Lays its children side by side and stretches the first to the row's own width, so the action
 * view starts just off the right edge. The action view is revealed by scrolling horizontally
 * between 0 and menuWidth, the second child's width. While dragging, the row follows the finger;
 * on release it snaps open or shut through the Scroller, which computeScroll advances each frame.
 * swipeViews is static and shared by every instance, so a discarded row stays referenced until
 * removeSwipeView is called.
 */
package com.elvatra.yimengyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides left to show the action view after its content (its second child, e.g.
 * a delete button). Rows in use are registered with addSwipeView, so opening one closes the
 * others. SimulateScroll(OPEN) or (CLOSE) moves a row by code.
 */
public class SwipeLayout extends LinearLayout {
    public static final int OPEN = 0;
    public static final int CLOSE = 1;
    private static final List<SwipeLayout> swipeViews = new ArrayList<>();
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void addSwipeView(SwipeLayout view) {
        // The contains check keeps a row from being listed twice when it is registered again.
        if (!swipeViews.contains(view)) {
            swipeViews.add(view);
        }
    }

    public static void removeSwipeView(SwipeLayout view) {
        swipeViews.remove(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content is re-measured at exactly the row's measured width so it fills the visible
        // area. With a single child nothing is re-measured and menuWidth is 0, so the row cannot
        // open.
        if (getChildCount() > 1) {
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right from x 0, each at its measured width and the row's
            // full height. A 1080 px row with a 200 px button puts the button at 1080 to 1280.
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** Slides the row open (OPEN) or shut (CLOSE); opening shuts every other row. */
    public void SimulateScroll(int type) {
        // The open target is the action view's width and the close target is 0. startScroll takes
        // a delta, so opening a 200 px menu from scrollX 50 moves it by 150.
        int target = type == OPEN ? menuWidth() : 0;
        if (type == OPEN) {
            // Every other registered row is closed first. Their CLOSE calls do not recurse, since
            // only OPEN walks the list.
            for (SwipeLayout other : swipeViews) {
                if (other != this) {
                    other.SimulateScroll(CLOSE);
                }
            }
        }
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
        // invalidate forces a redraw, and drawing calls computeScroll, which starts stepping the
        // animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each step scrolls to the scroller's current x and requests another frame until
        // computeScrollOffset reports the animation finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel beyond the touch slop counts as a drag. At that point the
                // parent is told not to intercept, so a list cannot steal the gesture mid-swipe,
                // and returning true sends later events to onTouchEvent.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claiming DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's change since the last event, so a finger moving left
                // reveals the action view. Moving from x 300 to 260 adds 40 to scrollX, clamped to
                // 0..menuWidth.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past half the action width opens the row; anything else closes it.
                // With a 200 px action view, scrollX 101 opens (101 > 100) and 100 closes.
                SimulateScroll(getScrollX() > menuWidth() / 2 ? OPEN : CLOSE);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
