/*
 * Shows a centered dialog with a title, one text field and cancel and confirm buttons, built from
 * dialog_editor. Every constructor first runs the base one, which inflates the layout, sizes the
 * window and binds the views, then fills the title, the hint and optional initial text. The
 * setters return the dialog so calls can be chained, and callers read the typed text with
 * getEditorContent, typically inside their confirm listener.
 */
package cn.ixlavia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.XScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 带输入框的Dialog
 */

public class EditorDialog extends Dialog implements View.OnClickListener {

    private TextView mTvTitle;
    private EditText mEtContent;
    private TextView mBtnCancel;
    private TextView mBtnOk;
    /**
     * Divider beside the cancel button, hidden together with it by setBtnNoName.
     */
    private final View v_line;
    View.OnClickListener mYesOnClickListener;
    View.OnClickListener mNoOnClickListener;

    public EditorDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_editor);
        setLayout();
        mEtContent = findViewById(R.id.et_content);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mTvTitle = findViewById(R.id.tv_title);
        v_line = findViewById(R.id.v_line);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    public EditorDialog(Context context, CharSequence title, CharSequence hint) {
        this(context);
        mTvTitle.setText(title);
        mEtContent.setHint(hint);
    }

    public EditorDialog(Context context, String title, CharSequence hint) {
        this(context);
        mTvTitle.setText(title);
        mEtContent.setHint(hint);
    }

    public EditorDialog(Context context, String title, CharSequence hint, CharSequence content) {
        this(context);
        mTvTitle.setText(title);
        mEtContent.setHint(hint);
        // A null content leaves the field empty so the hint stays visible.
        if (content != null) {
            mEtContent.setText(content);
        }
    }

    public EditorDialog(Context context, int titleres, int hintres) {
        this(context);
        mTvTitle.setText(titleres);
        mEtContent.setHint(hintres);
    }

    /**
     * Fixes the width at 320 dp converted to pixels for this screen, lets the back key cancel, and
     * keeps the keyboard hidden when the dialog first appears.
     */
    private void setLayout() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = XScreenUtil.dip2px(getContext(), 320);
        getWindow().setAttributes(lp);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            // Cancel closes the dialog before calling the optional listener.
            dismiss();
            if (mNoOnClickListener != null) {
                mNoOnClickListener.onClick(v);
            }

        } else if (i == R.id.btn_ok) {
            // Confirm does not dismiss; the listener decides whether to close, for example after
            // checking getEditorContent.
            if (mYesOnClickListener != null) {
                mYesOnClickListener.onClick(v);
            }


        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public String getEditorContent() {
        return mEtContent.getText().toString();
    }


    public EditorDialog setBtnOkName(CharSequence btnok) {
        mBtnOk.setText(btnok);
        return this;
    }

    public EditorDialog setBtnNoName(CharSequence btnno) {
        // An empty or null label hides the cancel button and its divider; the text is still set
        // either way.
        if (TextUtils.isEmpty(btnno)) {
            v_line.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
        }
        mBtnCancel.setText(btnno);
        return this;
    }

    public EditorDialog setNoOnClickListener(View.OnClickListener l) {
        mNoOnClickListener = l;
        return this;
    }

    public EditorDialog setYesOnClickListener(View.OnClickListener l) {
        mYesOnClickListener = l;

        return this;
    }

    /**
     * Replaces the 320 dp width from setLayout; this value is taken in pixels, not dp.
     */
    public EditorDialog setWidth(int width) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
        return this;
    }

    public EditorDialog setMessageGravity(int gravity) {
        mEtContent.setGravity(gravity);
        return this;
    }

    public EditorDialog setCancelableDialog(boolean flag) {
        setCancelable(flag);
        return this;
    }

    public void setInputType() {
        // Restricts the field to digits for the rest of the dialog's use.
        mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
