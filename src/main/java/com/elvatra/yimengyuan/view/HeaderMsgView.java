/*
 * A list header holding one centered no-data text that starts hidden. showhide switches the text
 * between VISIBLE and GONE, and since GONE takes no space the header shrinks to nothing when the
 * list has data. The padding is 40 dp above and below, which is 80 px each at density 2.
 */
package com.elvatra.yimengyuan.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;

/**
 * List header that tells an empty list: showhide(true) shows the no-data text, false folds it.
 */
public class HeaderMsgView extends LinearLayout {
    private final TextView message;

    public HeaderMsgView(Activity activity) {
        super(activity);
        message = new TextView(activity);
        message.setText(R.string.no_data_msg);
        message.setGravity(Gravity.CENTER);
        int pad = (int) (40 * getResources().getDisplayMetrics().density);
        message.setPadding(0, pad, 0, pad);
        message.setVisibility(GONE);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showhide(boolean show) {
        message.setVisibility(show ? VISIBLE : GONE);
    }
}
