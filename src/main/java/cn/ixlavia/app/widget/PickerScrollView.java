/*
 * Draws up to five text rows of a list, the selected one centred and larger, and turns vertical
 * drags into changes of the selected index. setData replaces the list and resets the selection to
 * the first item. onTouchEvent moves the selection, onDraw paints the rows around it, and
 * getSelected reads it.
 */
package cn.ixlavia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.ixlavia.app.entity.mall.RefundBean;

/**
 * A wheel picker for a list of RefundBean (refund causes, couriers): the selected item sits in the
 * middle, dragging up or down moves the selection one item per row height.
 */
public class PickerScrollView extends View {

    private static final int VISIBLE_HALF = 2;
    /**
     * Never null, because setData turns null into an empty list; getSelected and onDraw rely on
     * this.
     */
    private List<RefundBean> data = new ArrayList<>();
    private int selected;
    private float lastY;
    /**
     * Drag distance not yet turned into whole rows, carried over between move events.
     */
    private float moved;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerScrollView(Context context) {
        super(context);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<RefundBean> data) {
        this.data = data == null ? new ArrayList<RefundBean>() : data;
        selected = 0;
        invalidate();
    }

    /**
     * The item in the middle, or null while there is no data.
     */
    public RefundBean getSelected() {
        return data.isEmpty() ? null : data.get(selected);
    }

    private float rowHeight() {
        // The view height split into five rows, at least 1 so the division in onTouchEvent stays
        // finite before layout sets a height. For example, 250px gives 50.
        return Math.max(1f, getHeight() / (2f * VISIBLE_HALF + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = -VISIBLE_HALF; i <= VISIBLE_HALF; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#9E9E9E"));
            paint.setTextSize(row * (i == 0 ? 0.5f : 0.4f));
            // Dropping the baseline a third of the text size below the row centre keeps the text
            // roughly centred on its row.
            float y = getHeight() / 2f + i * row + paint.getTextSize() / 3;
            canvas.drawText(data.get(index).getValueStr(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = 0;
                // Consuming the down event is what makes the move events that follow arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                moved += event.getY() - lastY;
                lastY = event.getY();
                // Counts the whole rows dragged, truncated toward zero. With 50px rows, a 120px
                // drag is 2 steps: the selection goes back two items and the remaining 20px stays
                // in moved.
                int steps = (int) (moved / rowHeight());
                if (steps != 0) {
                    // Dragging down shows earlier items, dragging up later ones.
                    selected = Math.max(0, Math.min(data.size() - 1, selected - steps));
                    moved -= steps * rowHeight();
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
