/*
 * Shows a full-width consent dialog whose message text holds two tappable titles taken from the
 * agreement_hint string. The constructor inflates dialog_common, sizes the window, finds the views
 * and wires both buttons before initAgreement runs, because initAgreement writes into mTvMessage.
 * Each title span opens a different screen through MyOperateUtils. The OK button stores
 * MAIN_AGREEMENT as true through SPUtils, while Cancel calls MyActivityManager's exit.
 */
package cn.ixlavia.app.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.utils.MyOperateUtils;

import com.elvatra.mvpframework.utils.MyActivityManager;
import com.elvatra.mvpframework.utils.SPUtils;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    private TextView mTvMessage;
    private TextView mBtnCancel;
    private TextView mBtnOk;

    public AgreementDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        setLayout();
        mTvMessage = findViewById(R.id.tv_message);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnOk = findViewById(R.id.btn_ok);

        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        initAgreement();
    }

    private void initAgreement() {
        String agreement = getContext().getString(R.string.agreement_hint);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreement);
        // Only the first occurrence gets a span, and agreement_hint must contain the marker, since
        // indexOf returns -1 when it is absent. For a hint such as "读《隐私协议》", start is 1 and the
        // span ends at 1 + 6 = 7.
        int start = agreement.indexOf("《隐私协议》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyOperateUtils.startPrivacyAgreement(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }


        }, start, start + "《隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same first-match rule applies here, and start is reused from the first span.
        start = agreement.indexOf("《用户协议》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyOperateUtils.startUserAgreement(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }


        }, start, start + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMessage.setClickable(true);
        mTvMessage.setText(spannableStringBuilder);
        // LinkMovementMethod passes touches on the text to the ClickableSpans; without it, taps on
        // the titles do nothing.
        mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 设置dialog宽高等
    private void setLayout() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ActionBar.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // Because the dialog is cancelable, back or an outside tap closes it without reaching
        // onClick, so neither exit nor the MAIN_AGREEMENT write happens.
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.btn_cancel:
                MyActivityManager.getInstance().exit();
                break;
            case R.id.btn_ok:
                // commit() writes the preference synchronously before returning.
                SPUtils.getEditor().putBoolean("MAIN_AGREEMENT", true).commit();
                break;

        }
    }

}
