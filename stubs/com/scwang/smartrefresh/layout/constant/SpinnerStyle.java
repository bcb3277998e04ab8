package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): how a header or footer moves in. Kept by the
 * footer only; the stand-in layout does no animation.
 */
public enum SpinnerStyle {
    Scale
}
