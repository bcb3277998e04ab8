package com.elvatra.mvpframework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.mvpframework.R;

/**
 * 是否需要展示未读数
 */
public class RedDotTextView extends TextView {

    /**
     * When true the text is always blanked and the view is meant to show as a fixed 8dp red oval;
     * the count only decides visibility.
     */
    boolean onlyDot;

    public RedDotTextView(Context context) {
        super(context);
    }

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public RedDotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public RedDotTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    /**
     * Dot mode resizes through the current layout params, so call this after the view has been
     * given them.
     */
    public void setOnlyDot(boolean onlyDot){
        this.onlyDot = onlyDot;
        if(onlyDot){
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Width equals height, so the view is square and the oval background draws as a
            // circle.
            layoutParams.height = dp2px(8);
            layoutParams.width = layoutParams.height;
            setBackgroundResource(R.drawable.bg_oval_red);
            // Minimum sizes are set to the same pixel value as width and height.
            setMinHeight(layoutParams.height);
            setMinWidth(layoutParams.height);
            setLayoutParams(layoutParams);
        }
    }

    private int dp2px(float dp){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 8dp at density 1.33 is 10.64, plus 0.5 truncates to 11.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void setText(CharSequence sequence, BufferType type) {
        // Null, empty or exactly "0" hides the view; any other text, including "00", shows it.
        if(TextUtils.isEmpty(sequence)|| TextUtils.equals(sequence, "0")){
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
        }
        // In dot mode the count still sets visibility, but an empty string is shown instead.
        if(!onlyDot)
            super.setText(sequence, type);
        else
            super.setText("", type);
    }

    private void initAttrs(AttributeSet attrs){
        // 用于获得自定义属性
    }
}
