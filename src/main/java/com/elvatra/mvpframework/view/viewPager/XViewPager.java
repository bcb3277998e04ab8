/*
 * Adds nothing to ViewPager: both constructors forward to the parent, and the two-argument one is
 * the one that layout inflation calls.
 */
package com.elvatra.mvpframework.view.viewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The framework's ViewPager.
 */
public class XViewPager extends ViewPager {
    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
