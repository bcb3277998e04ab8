package com.elvatra.mvpframework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's title bar; it can serve as an activity's action bar.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
