/*
 * An AppCompatEditText that prepares a grey, center-aligned TextPaint at construction; its onDraw
 * hands all drawing to the superclass.
 */
package cn.ixlavia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elvatra.mvpframework.utils.XScreenUtil;

public class MaxLableEditText extends AppCompatEditText {
    TextPaint textPaint = new TextPaint();

    public MaxLableEditText(Context context) {
        super(context);
        init();
    }

    public MaxLableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxLableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls init, so the paint is configured the same way however the view
        // is created; its size comes from XScreenUtil.px2sp(12) and its color is opaque 0xff666666
        // grey.
        textPaint.setTextSize(XScreenUtil.px2sp(12));
        textPaint.setColor(0xff666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
