/*
 * A tappable cell that shows an icon glyph in a FontIconView above a text label, both inflated
 * from men_img_top_text into this RelativeLayout. setInfo fills both, and the getters let owners
 * recolor or restyle them.
 */
package com.elvatra.yimengyuan.view.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.yanyu.view.FontIconView;

import org.xutils.common.util.LogUtil;

public class ImgTopTextView extends RelativeLayout {
    private FontIconView tv_img;
    private TextView tv_title;

    public ImgTopTextView(Context context) {
        super(context);
        initView(context);
    }

    public ImgTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        try {//防止系统bug，如果报错，则执行，不加背景，没有破坏系统
            setBackgroundResource(R.drawable.bg_ripple);
        } catch (Exception e) {
            LogUtil.d("ImgTop", e);
        }
        // Weight 1 with MATCH_PARENT width makes the cells in a horizontal LinearLayout share its
        // width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        setClickable(true);
        setLayoutParams(params);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);

        // With this as root, inflate attaches the layout's children to this view, so the lookups
        // below find them inside it.
        View view = View.inflate(context, R.layout.men_img_top_text, this);
        tv_img = (FontIconView) view.findViewById(R.id.tv_img);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }

    /**
     * The first argument is the icon text drawn by the FontIconView, the second is the label.
     */
    public void setInfo(String tv_img, String title) {
        this.tv_img.setText(tv_img);
        this.tv_title.setText(title);
    }

    public FontIconView getTv_img() {
        return tv_img;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * Size is in sp, the unit TextView.setTextSize(float) uses.
     */
    public void setFontIconSize(float size) {
        tv_img.setTextSize(size);
    }
}
