/*
 * Builds a bottom bar of five icon-over-text buttons in one row under a 1px divider. Only two
 * buttons act here. zhanting toggles the isstop flag, recolors its icon and reports the new state
 * through OnBottomEvent.updatestop. shezhi opens a popup from PopupUtils whose item clicks are
 * passed to checkbgitem. Callers reach the other three buttons, or any of the five, through
 * getView.
 */
package com.elvatra.yimengyuan.view.answer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.utils.PopupUtils;

public class BottomBtnView extends LinearLayout {
    /**
     * Holds the constructor's context cast to Activity in initView, so the view must be created
     * with an Activity context or construction throws ClassCastException.
     */
    Activity mContext;
    /**
     * Current toggle state of zhanting; starts false.
     */
    private boolean isstop = false;
    OnBottomEvent onBottomEvent;
    private ImgTopTextView zhanting, shezhi, jiaojuan, fenixang, shoucang;

    public BottomBtnView(Context context) {
        super(context);
        initView(context);
    }

    public BottomBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        this.mContext = (Activity) mContext;
        setOrientation(VERTICAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        View view = new View(mContext);
        // Divider height is exactly one pixel.
        LinearLayout.LayoutParams params1 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundResource(R.color.colorPrimary);
        view.setLayoutParams(params1);

        zhanting = new ImgTopTextView(mContext);
        zhanting.setInfo(mContext.getString(R.string.ic_zhanting), mContext.getString(R.string.zhanting));
        zhanting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopcount();
            }
        });
        linearLayout.addView(zhanting);

        shezhi = new ImgTopTextView(mContext);
        shezhi.setInfo(mContext.getString(R.string.ic_yanjing), mContext.getString(R.string.shezhi));
        shezhi.setFontIconSize(26f);
        shezhi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupUtils.showPopup(mContext, shezhi, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up at click time, so setting it after
                        // construction still works.
                        if (onBottomEvent != null) {
                            onBottomEvent.checkbgitem(v);
                        }
                    }
                });
            }
        });
        linearLayout.addView(shezhi);

        jiaojuan = new ImgTopTextView(mContext);
        jiaojuan.setInfo(mContext.getString(R.string.ic_gou), mContext.getString(R.string.jiaojuan));
        linearLayout.addView(jiaojuan);

        fenixang = new ImgTopTextView(mContext);
        fenixang.setInfo(mContext.getString(R.string.ic_fenxiang), mContext.getString(R.string.fenxiang));
        linearLayout.addView(fenixang);

        shoucang = new ImgTopTextView(mContext);
        shoucang.setInfo(mContext.getString(R.string.ic_shouchang), mContext.getString(R.string.shouchuang));
        linearLayout.addView(shoucang);


        addView(view);
        addView(linearLayout);
    }

    /**
     * Sets the state and icon color without calling the listener, so a caller can match the
     * display to its own state: true gives text_color_ad, false gives colorPrimary.
     */
    public void setZhantingzhuangtai(boolean isstop) {
        this.isstop = isstop;
        Resources res = mContext.getResources();
        if (isstop) {
            zhanting.getTv_img().setTextColor(res.getColor(R.color.text_color_ad));
        } else {
            zhanting.getTv_img().setTextColor(res.getColor(R.color.colorPrimary));
        }
    }

    /**
     * Flips the state, then reports it: from false, the icon turns text_color_ad and
     * updatestop(true) is sent.
     */
    public void stopcount() {
        setZhantingzhuangtai(!isstop);
        if (onBottomEvent != null) {
            onBottomEvent.updatestop(isstop);
        }
    }

    public void setOnBottomEvent(OnBottomEvent onBottomEvent) {
        this.onBottomEvent = onBottomEvent;
    }

    public interface OnBottomEvent {
        void checkbgitem(View v);

        void updatestop(boolean isstop);
    }

    /**
     * The index is 1-based in left-to-right order, from 1 for zhanting to 5 for shoucang; any
     * other value returns null.
     */
    public ImgTopTextView getView(int i) {
        ImgTopTextView view = null;
        switch (i) {
            case 1:
                view = zhanting;
                break;
            case 2:
                view = shezhi;
                break;
            case 3:
                view = jiaojuan;
                break;
            case 4:
                view = fenixang;
                break;
            case 5:
                view = shoucang;
                break;
        }
        return view;
    }
}
