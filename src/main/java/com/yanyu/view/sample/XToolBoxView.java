/*
 * Rebuilds its children from a list of entries on each setData call. Entries are laid out in
 * horizontal rows of COLUMNS equal-width cells, each cell a TextView with the entry's drawable
 * above its title. The last row is padded with blank cells so its cells keep the width of a full
 * row. Every cell's click goes to the single listener held in a field, so the listener may be set
 * before or after setData.
 */
package com.yanyu.view.sample;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanyu.model.ToolBoxEntity;

import java.util.List;

/**
 * A grid of entries, three a row, each its icon over its title. A tap reaches the item listener
 * with the tapped view, whose tag is the entry's index in the list.
 */
public class XToolBoxView extends LinearLayout {
    private static final int COLUMNS = 3;
    private OnClickListener onItemClickListener;

    public XToolBoxView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(List<ToolBoxEntity> data) {
        // Clears the earlier rows so that a second call replaces the grid instead of appending to
        // it.
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < data.size(); i++) {
            // Starts a new row at indexes 0, 3, 6 and so on.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView item = new TextView(getContext());
            item.setText(data.get(i).getTitle());
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setCompoundDrawablesWithIntrinsicBounds(null, data.get(i).getDrawable(), null, null);
            // The tag is a boxed Integer index, which is how the listener tells the cells apart.
            item.setTag(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v);
                    }
                }
            });
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            // Fills the rest of a partial last row: 7 entries leave a remainder of 1, so 2 blank
            // cells are added, while a multiple of 3 gives 0 and skips the loop.
            for (int i = data.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
