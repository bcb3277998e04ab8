/*
 * Builds the popup entirely in code: a gray horizontal row of square swatches, one per COLORS
 * entry, each tagged with its colour int so the listener can read the choice from v.getTag(). The
 * window is created before the swatches so their click handlers can dismiss it. It is then shown
 * above the anchor rather than below.
 */
package com.elvatra.yimengyuan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elvatra.yimengyuan.view.answer.ImgTopTextView;

/**
 * The page colour picker of the answer screen: a row of colour swatches above the anchor. A tap
 * closes it and hands the swatch, whose tag is its colour, to the listener.
 */
public class PopupUtils {
    private static final int[] COLORS = {Color.WHITE, 0xFFF5ECD7, 0xFFCCE8CF, 0xFF3A3A3A};

    public static void showPopup(Context context, ImgTopTextView anchor, final View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.GRAY);
        // Swatch side is 40 dp in pixels. On a density-3 screen that is 120 px, with margins of
        // 120 / 8 = 15 px on every side.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        final PopupWindow popup = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    listener.onClick(v);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(swatch, lp);
        }
        // A background drawable, even a transparent one, lets setOutsideTouchable dismiss the
        // popup when the user touches outside the row.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        // The row must be measured before showing because it has not been laid out yet and its
        // height is needed for the offset.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the popup below the anchor. Shifting it up by the anchor's height
        // plus the row's height puts its bottom at the anchor's top. For example, a 48 px anchor
        // and a 150 px row give a yoff of -198.
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - row.getMeasuredHeight());
    }
}
