/*
 * Builds a horizontal row in code: a title from the standard text attribute at its natural width,
 * and a value TextView that fills the rest with its text aligned to the end.
 */
package com.elvatra.mvpframework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title (android:text) and its current value at the end.
 */
public class ItemOptionView extends LinearLayout {
    private final TextView content;

    public ItemOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        // Recycled as soon as the title is read, since it is the only attribute looked up.
        a.recycle();
        content = new TextView(context);
        content.setGravity(Gravity.END);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 makes the value take the space after the title, and END gravity
        // puts its text at the far edge.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(String text) {
        content.setText(text);
    }
}
