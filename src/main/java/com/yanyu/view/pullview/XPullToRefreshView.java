/*
 * Turns vertical drags on a wrapped scrolling view into refresh and load-more requests.
 * onFinishInflate puts a header above the content and a footer below it. onInterceptTouchEvent
 * takes over a drag only when the content cannot scroll any further that way, and onTouchEvent
 * stretches the header while the finger moves and decides what to do on release. The refreshing
 * and loading flags are set by headerRefreshing and footerLoading and cleared only by the two
 * finish methods, and while either is set, new gestures are left to the content.
 */
package com.yanyu.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling view (its child in the layout) with a header and a footer. Pulling down at
 * the top and letting go refreshes (OnHeaderRefreshListener); pulling up at the bottom, or a tap
 * on the footer, loads more (OnFooterLoadListener) while load-more is enabled. The owner ends
 * each with onHeaderRefreshFinish / onFooterLoadFinish.
 */
public class XPullToRefreshView extends LinearLayout {
    /**
     * Hidden until a pull starts; during a pull its top padding serves as the stretch distance.
     */
    private final TextView header;
    private final TextView footer;
    /**
     * Minimum travel in pixels before a move counts as a pull, taken from the platform's scaled
     * touch slop.
     */
    private final int touchSlop;
    /**
     * Pull distance of 60 dp, in pixels, at which a release refreshes; at density 2 it is 120 px.
     */
    private final int trigger;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterLoadListener onFooterLoadListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * Set in both touch methods, because after interception onTouchEvent receives moves without
     * ever seeing the down.
     */
    private float downY;
    /**
     * Half the finger's travel since downY, positive downwards; reset to 0 on a down and after
     * every release.
     */
    private int pull;

    public XPullToRefreshView(Context context) {
        this(context, null);
    }

    public XPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        header = label(context, "下拉刷新");
        // Stays hidden until a downward pull begins.
        header.setVisibility(GONE);
        footer = label(context, "加载更多");
        // A tap goes through the same guarded path as a pull-up, so it does nothing while loading
        // or while load-more is off.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                footerLoading();
            }
        });
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Adds 12 dp of padding on every side; resetHeader later copies the bottom value back to
        // the top.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the header goes in front of them at index 0
        // and the footer goes last, leaving the first XML child at index 1.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View content = getContent();
        if (content != null) {
            // Zero height with weight 1 lets the content fill whatever height the header and
            // footer leave.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private View getContent() {
        // More than two children means the layout supplied at least one besides the header and
        // footer; with none, touch handling is skipped.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        // While busy, or when there is no content, every touch goes to the content.
        if (content == null || refreshing || loading) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Takes over a move only past the slop and only at that edge: downward when the
            // content cannot scroll up any further, upward when it cannot scroll down, and each
            // only while that feature is enabled.
            return dy > touchSlop && pullRefreshEnable && !content.canScrollVertically(-1)
                    || dy < -touchSlop && loadMoreEnable && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast applies to the difference before the integer division, so a 250 px drag
                // gives a pull of 125; halving makes the header trail the finger.
                pull = (int) (ev.getY() - downY) / 2;
                if (pull > 0 && pullRefreshEnable) {
                    header.setVisibility(VISIBLE);
                    // The text switches once pull reaches trigger, and the growing top padding
                    // pushes the content down.
                    header.setText(pull >= trigger ? "松开刷新" : "下拉刷新");
                    header.setPadding(header.getPaddingLeft(), pull, header.getPaddingRight(), header.getPaddingBottom());
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is treated the same as a release.
            case MotionEvent.ACTION_CANCEL:
                // Example at density 2: a pull of 125, which is at least the trigger of 120,
                // refreshes, and the header stays visible until onHeaderRefreshFinish.
                if (pull >= trigger && pullRefreshEnable) {
                    resetHeader();
                    headerRefreshing();
                    if (onHeaderRefreshListener != null) {
                        onHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else if (pull <= -touchSlop && loadMoreEnable) {
                    resetHeader();
                    footerLoading();
                } else {
                    resetHeader();
                    header.setVisibility(GONE);
                }
                // Cleared so a later release with no fresh moves cannot reuse the old distance.
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void resetHeader() {
        // Sets the top padding back to the bottom value, undoing the stretch added during the
        // moves.
        header.setPadding(header.getPaddingLeft(), header.getPaddingBottom(), header.getPaddingRight(), header.getPaddingBottom());
    }

    private void footerLoading() {
        // Does nothing while a load is running or load-more is off, so no second load starts
        // before onFooterLoadFinish.
        if (!loading && loadMoreEnable) {
            loading = true;
            footer.setText("正在加载...");
            if (onFooterLoadListener != null) {
                onFooterLoadListener.onFooterLoad(this);
            }
        }
    }

    /** Shows the header as refreshing; the owner starts the load itself. */
    public void headerRefreshing() {
        // Also called from onTouchEvent just before the listener fires; setting the flag stops
        // further interception.
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
    }

    public void onHeaderRefreshFinish() {
        // Clearing the flag lets pulls be intercepted again.
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onFooterLoadFinish() {
        loading = false;
        footer.setText("加载更多");
    }

    public void setPullRefreshEnable(boolean enable) {
        // Only affects gestures that start afterwards.
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Hiding the footer also removes its tap target; the loading flag is left as it is.
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(XPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(XPullToRefreshView view);
    }
}
