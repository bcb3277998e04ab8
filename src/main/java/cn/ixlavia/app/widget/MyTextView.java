/*
 * A text view that can outline its glyphs: a positive stroke width from the MyTextView styleable
 * switches the view's own paint to fill-and-stroke at that width, which thickens the text.
 */
package cn.ixlavia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ixlavia.app.R;

/**
 * @describe 描边文字
 */

public class MyTextView extends AppCompatTextView {

    /**
     * No attributes are read here, so views built with this constructor draw without a stroke.
     */
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public MyTextView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.MyTextView);
        // 0代表stroke_width属性
        float stroke_width = a.getDimension(0, 0);
        a.recycle();
        if (stroke_width > 0) {
            TextPaint tp = getPaint();
            tp.setStrokeWidth(stroke_width);// 设置空心线宽
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
