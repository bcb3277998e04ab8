package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the classic load-more footer, a plain empty
 * view that keeps its spinner style.
 */
public class ClassicsFooter extends FrameLayout implements RefreshFooter {

    private SpinnerStyle mSpinnerStyle;

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }
}
