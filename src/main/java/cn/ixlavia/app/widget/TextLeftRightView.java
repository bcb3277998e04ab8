/*
 * Builds its two text views in the constructor and places them in a horizontal row, centred
 * vertically. The label takes its own width and the value fills the rest.
 */
package cn.ixlavia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a label on the left (the layout's android:text) and a value on the right (setText).
 */
public class TextLeftRightView extends LinearLayout {
    private final TextView mTvLeft;
    private final TextView mTvRight;

    public TextLeftRightView(Context context) {
        this(context, null);
    }

    public TextLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvLeft = new TextView(context);
        mTvLeft.setTextColor(0xff333333);
        mTvRight = new TextView(context);
        mTvRight.setTextColor(0xff757575);
        mTvRight.setGravity(Gravity.END);
        // Reads only the standard android:text attribute from the layout, for the label.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTvLeft.setText(a.getText(0));
        // The TypedArray is recycled as soon as it has been read.
        a.recycle();
        addView(mTvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the value all the width the label leaves, so its END
        // gravity pushes the text to the right edge.
        addView(mTvRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(String text) {
        mTvRight.setText(text);
    }
}
