package com.yanyu.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of an XToolBoxView: an icon over a title.
 */
public class ToolBoxEntity {
    private Drawable drawable;
    private String title;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
