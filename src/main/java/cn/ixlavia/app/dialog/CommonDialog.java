/*
 * Builds a reusable two-button message dialog with a title, 320 dp wide by default. The
 * constructors fill in the title and message, and chained setters rename or hide buttons, attach
 * listeners and adjust width, gravity and cancelability before show(). A tap on either button
 * dismisses the dialog first and then calls the matching listener, if one was set.
 */
package cn.ixlavia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.XScreenUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView mTvMessage;
    private TextView mBtnCancel;
    private TextView mBtnOk;
    private TextView mTvTitle;
    /**
     * Package-visible and null by default; while a listener is null, its button only dismisses.
     */
    View.OnClickListener mNoOnClickListener;
    View.OnClickListener mYesOnClickListener;
    /**
     * View hidden together with the Cancel button by setBtnNoName.
     */
    private final View v_line;

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        setLayout();
        mTvMessage = findViewById(R.id.tv_message);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mTvTitle = findViewById(R.id.tv_title);
        v_line = findViewById(R.id.v_line);
        mBtnOk = findViewById(R.id.btn_ok);

        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    public CommonDialog(Context context, CharSequence title, CharSequence message) {
        this(context);
        mTvTitle.setText(title);
        mTvMessage.setText(message);
    }

    /**
     * A String message is parsed with Html.fromHtml, so markup renders. A String argument selects
     * this overload over the CharSequence one, because String is the more specific type; pass
     * another CharSequence to show text unparsed.
     */
    public CommonDialog(Context context, String title, String message) {
        this(context);
        mTvTitle.setText(title);
        mTvMessage.setText(Html.fromHtml(message));
    }

    /**
     * Both ints are string resource ids, resolved by TextView.setText.
     */
    public CommonDialog(Context context, int titleResId, int message) {
        this(context);
        mTvTitle.setText(titleResId);
        mTvMessage.setText(message);
    }

    // 设置dialog宽高等
    private void setLayout() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // setWidth can replace this width later.
        layoutParams.width = XScreenUtil.dip2px(getContext(), 320);
        getWindow().setAttributes(layoutParams);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    public void onClick(View v) {
        // Because dismiss() runs first, each listener runs with the dialog already closing.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (mNoOnClickListener != null)
                    mNoOnClickListener.onClick(v);
                break;
            case R.id.btn_ok:
                if (mYesOnClickListener != null)
                    mYesOnClickListener.onClick(v);
                break;

        }
    }

    public CommonDialog setBtnOkName(CharSequence name) {
        mBtnOk.setText(name);
        return this;
    }

    public CommonDialog setBtnNoName(CharSequence name) {
        // A null or empty name hides Cancel and v_line. Nothing here makes them visible again, so
        // a later non-empty name leaves the button hidden.
        if (TextUtils.isEmpty(name)) {
            v_line.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
        }
        mBtnCancel.setText(name);
        return this;
    }

    public CommonDialog setNoOnClickListener(View.OnClickListener mNoOnClickListener) {
        this.mNoOnClickListener = mNoOnClickListener;
        return this;
    }

    public CommonDialog setYesOnClickListener(View.OnClickListener mYesOnClickListener) {
        this.mYesOnClickListener = mYesOnClickListener;
        return this;
    }

    /**
     * Width is a raw WindowManager.LayoutParams value, either pixels or a
     * MATCH_PARENT/WRAP_CONTENT constant, and it overrides the width set in setLayout.
     */
    public CommonDialog setWidth(int Width) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = Width;
        getWindow().setAttributes(layoutParams);
        return this;
    }

    public CommonDialog setMessageGravity(int messageGravity) {
        mTvMessage.setGravity(messageGravity);
        return this;
    }

    /**
     * Wraps setCancelable so that it can be chained with the other setters.
     */
    public CommonDialog setCancelableDialog(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
