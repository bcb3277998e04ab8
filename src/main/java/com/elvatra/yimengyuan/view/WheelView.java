/*
 * Builds the wheel rows, blank padding and items, inside one vertical LinearLayout, and sets the
 * view's height to exactly 2·offset+1 rows. setItems and setOffset rebuild the rows, and
 * selectedIndex is kept across a rebuild. Scroll position and selection are tied together: scrollY
 * divided by itemHeight gives the item in the middle, because offset blank rows sit above the
 * first item.
 */
package com.elvatra.yimengyuan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: offset blank rows above and below, the row in the middle is the
 * selected one. Letting go after a scroll snaps to the nearest item and reports it to the
 * OnWheelViewListener with its index counted with the blank rows above it (the first item is
 * offset), as DialogWheelUtils' confirm reports it.
 */
public class WheelView extends ScrollView {
    /**
     * Holds every row: offset blanks, then the items, then offset blanks.
     */
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * Index within items, from 0, without the offset.
     */
    private int selectedIndex;
    /**
     * 40dp in pixels, for example 80px at density 2.
     */
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        build();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        build();
    }

    private void build() {
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(row(""));
        }
        for (String item : items) {
            views.addView(row(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(row(""));
        }
        // With offset 1 and 80px rows this is 240px.
        setMinimumHeight(itemHeight * (offset * 2 + 1));
        highlight();
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to whole rows, so exactly one row sits in the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    /** Selects the item at index (from 0) and scrolls it to the middle. */
    public void setSeletion(final int index) {
        // An index outside the items is ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        highlight();
        // Posted because ScrollView limits scrollTo to the child's laid-out height, so a scroll
        // made before layout would stay at 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Posted so the snap reads the scroll position after the ScrollView has handled the
            // release.
            post(new Runnable() {
                @Override
                public void run() {
                    snap();
                }
            });
        }
        return handled;
    }

    private void snap() {
        if (items.isEmpty()) {
            return;
        }
        // Example with 80px rows: scrollY 130 gives 1.625, which rounds to item 2. The min and max
        // keep the result within the items.
        int index = Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) itemHeight)));
        smoothScrollTo(0, index * itemHeight);
        if (index != selectedIndex) {
            selectedIndex = index;
            highlight();
            if (onWheelViewListener != null) {
                // With offset 1, item 2 is reported as 3.
                onWheelViewListener.onSelected(index + offset, items.get(index));
            }
        }
    }

    /**
     * The highlighted child is selectedIndex+offset, skipping the leading blank rows.
     */
    private void highlight() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.LTGRAY);
        }
    }

    /** Hears the selected item change. */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }
}
