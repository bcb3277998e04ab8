package com.elvatra.yimengyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An entry of the "my" page: its icon and text are the views it holds in the layout; it is
 * clicked as one.
 */
public class TextImgView extends LinearLayout {
    public TextImgView(Context context) {
        super(context);
    }

    public TextImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
