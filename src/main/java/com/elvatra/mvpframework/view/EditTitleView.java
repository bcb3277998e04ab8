/*
 * Builds a horizontal row in code: a title TextView at its natural width and an EditText that
 * takes the rest of the width. Both are filled from the standard text, hint and inputType
 * attributes.
 */
package com.elvatra.mvpframework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form row: a title (android:text) and an input (android:hint, android:inputType).
 */
public class EditTitleView extends LinearLayout {
    private final EditText editText;

    public EditTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of this attribute array sets the indexes read below: 0 is text, 1 is hint and
        // 2 is inputType.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        editText = new EditText(context);
        editText.setHint(a.getText(1));
        // A missing inputType reads as 0, which leaves the EditText's own default input type in
        // place.
        int inputType = a.getInt(2, 0);
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // recycle comes after all the reads; the TypedArray must not be used after this.
        a.recycle();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the input fill the space left after the title.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Returns the live Editable, so later edits show through it.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
