/*
 * A confirm-style dialog configured through chained setters that only store values in fields. The
 * views do not exist until onCreate inflates dialog_commom and initView applies those fields, so
 * the setters must be called before the first show, since the platform runs onCreate once at that
 * point. Clicks on the four buttons all end in onClick, which reports to OnCloseListener with a
 * confirm flag or, for cancel with a non-zero cancelType, to OnCloseListener2.
 */
package cn.ixlavia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 提示框
 */
public class DialogTool extends Dialog implements View.OnClickListener {
    private String content;
    private Context mContext;
    private OnCloseListener listener;
    private OnCloseListener2 listener2;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView titleTxt;

    private String title;
    private String positiveName;
    private String negativeName;
    /**
     * Zero makes the cancel button behave like a close; any other value hands cancel to listener2
     * and keeps the dialog open.
     */
    private int cancelType = 0;
    LinearLayout linearLayout;
    private int type;
    private ImageView error, error2;
    private View view1, view2;
    /**
     * isHide (default true) hides error2; isShow1 toggles the top error layout; isShow2 can only
     * turn the bottom one on.
     */
    private boolean isHide = true, isShow2 = false, isShow1 = false;
    private ImageView pic;
    private boolean isHideTitle = true;
    /**
     * The four color fields hold color resource ids, resolved through getResources().getColor in
     * initView, not ARGB values.
     */
    private int titleColor = R.color.color_33;
    private int contentColor = R.color.color_33;
    private int postitColor = R.color.color_33;
    private int negitaveColor = R.color.color666;
    /**
     * Sizes are in sp; 0 means initView uses the 17sp default.
     */
    private int titleSize = 0;
    private int contentSize = 0;

    public DialogTool(Context context) {
        super(context);
        this.mContext = context;
    }

    public DialogTool(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }


    public DialogTool(Context context, int themeResId, String content,
                      OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public DialogTool(Context context, int themeResId, String content,
                      OnCloseListener listener,
                      OnCloseListener2 listener2) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.listener2 = listener2;
    }

    protected DialogTool(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public DialogTool setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogTool cancelType(int type) {
        this.cancelType = type;
        return this;
    }

    public DialogTool setPositiveColor(int colorId) {
        this.postitColor = colorId;
        return this;
    }

    public DialogTool setNegativeColor(int colorId) {
        this.negitaveColor = colorId;
        return this;
    }

    public DialogTool setTitleColor(int colorId) {
        this.titleColor = colorId;
        return this;
    }

    public DialogTool setContentColor(int colorId) {
        this.contentColor = colorId;
        return this;
    }

    public DialogTool setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public DialogTool setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public DialogTool setType(int type) {
        this.type = type;
        return this;
    }

    public DialogTool setHide(boolean hide) {
        this.isHide = hide;
        return this;
    }

    public DialogTool setTitleSize(int size) {
        this.titleSize = size;
        return this;
    }

    public DialogTool isShowButtomError(boolean show2) {
        this.isShow2 = show2;
        return this;
    }

    public DialogTool isShowTopError(boolean show1) {
        this.isShow1 = show1;
        return this;
    }

    public DialogTool setContentSize(int size) {
        this.contentSize = size;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Outside taps do not close the dialog; the button handlers in onClick do.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        RelativeLayout errorLayout2 = findViewById(R.id.relat_error2);
        RelativeLayout errorLayout1 = findViewById(R.id.relat_error1);
        error = findViewById(R.id.error);
        error2 = findViewById(R.id.error2);
        pic = findViewById(R.id.pic_title);
        linearLayout = findViewById(R.id.line);
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        view2 = findViewById(R.id.view2);
        submitTxt = findViewById(R.id.submit);
        cancelTxt = findViewById(R.id.cancel);

        // Colors are applied unconditionally, so any color not set falls back to the field
        // defaults color_33 and color666.
        titleTxt.setTextColor(mContext.getResources().getColor(titleColor));
        contentTxt.setTextColor(mContext.getResources().getColor(contentColor));
        submitTxt.setTextColor(mContext.getResources().getColor(postitColor));
        cancelTxt.setTextColor(mContext.getResources().getColor(negitaveColor));
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        error.setOnClickListener(this);
        error2.setOnClickListener(this);
        contentTxt.setText(content);

        Log.i("测试","isShow2  "+isShow2+"  isShow1  "+isShow1);
        // This only turns the bottom error layout on; when false its visibility stays as inflated,
        // unlike errorLayout1 just below, which is set both ways.
        if (isShow2) {
            errorLayout2.setVisibility(View.VISIBLE);
        }

        errorLayout1.setVisibility(isShow1 ? View.VISIBLE : View.GONE);

        // A null or empty name keeps the button text from the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }


        // Type 2 swaps the line container for the title picture; other types leave both as
        // inflated.
        if (type == 2) {
            linearLayout.setVisibility(View.GONE);
            pic.setVisibility(View.VISIBLE);
        }

        // A null or empty title removes the title view entirely (GONE), so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            // For example, titleSize 0 gives 17sp and titleSize 20 gives 20sp.
            titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize != 0 ? titleSize : 17);
        } else {
            titleTxt.setVisibility(View.GONE);
        }

        if (isHide) {
            error2.setVisibility(View.GONE);
        }
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize != 0 ? contentSize : 17);


    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Both close icons count as a non-confirm close: the listener gets false and the
            // dialog is dismissed even when there is no listener.
            case R.id.error:
            case R.id.error2:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();
                break;
            // Confirm path: the listener gets true before the dialog is dismissed.
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                dismiss();
                break;
            case R.id.cancel:
                // With a non-zero cancelType the dialog is not dismissed here; listener2 receives
                // true and decides what happens, and if listener2 is null the tap has no effect.
                if (cancelType != 0) {
                    if (listener2 != null) {
                        listener2.cancelOnclick(this, true);
                    }
                    break;
                }

                // With cancelType 0, cancel behaves like the close icons: the listener gets false,
                // then the dialog is dismissed.
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Close callback; confirm is true only for the submit button and false for cancel and both
     * error icons.
     */
    public interface OnCloseListener {
        public void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * Cancel callback used only when cancelType is non-zero; the flag passed is always true.
     */
    public interface OnCloseListener2 {
        public void cancelOnclick(Dialog dialog, boolean confirm);
    }


}
