/*
 * Replaces a text range with a rounded colored badge: getSize reserves the text width plus 6 dp,
 * and draw paints the rounded background, then the text in its own color at a fixed dimension
 * size, restoring the paint's color afterwards.
 */
package cn.ixlavia.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.XResUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;

/**
 * 圆角背景colorSpan
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    /**
     * 背景颜色
     */
    private int bgColor;

    /**
     * 字体颜色
     */
    private int textColor;
    private final Context mContext;
    public RoundBackgroundColorSpan(Context context, int bgColor, int
            textColor) {
        mContext = context;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int
            end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + XScreenUtil.dip2px(6);
    }

    /**
     * The rectangle spans x to x plus the measured width plus 2 px, inset 2 dp from the top and 1
     * dp from the bottom with 4 dp corners; it is measured before the text size is switched, and
     * the text starts 4 dp in with its baseline 2 dp higher.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int
            end, float x, int top, int y, int bottom, Paint paint) {
        // 记录初始颜色
        int oldColor = paint.getColor();
        // 给背景设置新颜色
        paint.setColor(bgColor);
        // 画圆角背景
        canvas.drawRoundRect(new RectF(x, top + XScreenUtil.dip2px(2), x +
                (int) paint.measureText(text, start, end) + 2,
                bottom - XScreenUtil.dip2px(1)), XScreenUtil.dip2px(4), XScreenUtil.dip2px(4), paint);
        // 设置文字大小
        paint.setTextSize(XResUtil.getDimension(mContext, R.dimen.font_zd));
        // 设置文字颜色
        paint.setColor(textColor);
        // 画字
        canvas.drawText(text, start, end, x + XScreenUtil.dip2px(4), y - XScreenUtil.dip2px(2), paint);
        // 记得把颜色设回来, 不能影响后续的Span
        paint.setColor(oldColor);
    }
}
