package com.yanyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for icon glyphs; the module's icon strings are symbols that the default font draws.
 * setIconText sets text that mixes words and a glyph.
 */
public class FontIconView extends TextView {
    public FontIconView(Context context) {
        super(context);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconText(String text) {
        setText(text);
    }
}
