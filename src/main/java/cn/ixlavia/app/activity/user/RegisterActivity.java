/*
 * Collects a new account's nickname, school, phone number, SMS code, password and optional referee
 * number, and submits them to the server. The agreement line built in initAgreement is split into
 * clickable spans: one toggles the consent checkbox and two open the agreement pages. Tapping the
 * code button requests an SMS and starts the countdown on that button only when the request
 * succeeds. The school choice arrives asynchronously through an EventBus event that fills
 * schoolID. register checks every required field locally before calling the API, and onDestroy
 * must cancel the timer and unregister from EventBus.
 */
package cn.ixlavia.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.other.SchoolListSelectActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.entity.SchoolEntity;
import cn.ixlavia.app.utils.MyOperateUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.MyCountDownTimer;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    /**
     * Public trace handle for the tracing agent; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
    private TextView mBtnGologin;
    private RelativeLayout mRl;
    private EditText mEtNickname;
    private Button mBtnRegister;
    private ImageView mBtnBack;
    private TextView mTvSchool;
    private LinearLayout mBtnSelectSchool;
    /**
     * Id of the chosen school. It stays null until onEvent receives a SchoolEntity, and register
     * will not submit while it is empty.
     */
    String schoolID;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mBtnGetCode;
    private EditText mEtPassword;
    private EditText mEtRefereesNum;
    private CheckBox mCbCheck;
    private TextView mBtnAgreement;
    /**
     * Created in initView and bound to the get-code button. It is started only after a successful
     * SMS request and cancelled in onDestroy.
     */
    MyCountDownTimer myCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration onEvent would never
        // receive the selected school.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        mBtnGologin = (TextView) findViewById(R.id.btn_gologin);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        mBtnSelectSchool = (LinearLayout) findViewById(R.id.btn_selectSchool);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnGetCode = (TextView) findViewById(R.id.btn_getCode);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtRefereesNum = (EditText) findViewById(R.id.et_referees_num);
        mCbCheck = (CheckBox) findViewById(R.id.cb_check);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        // Sizes the header container to its background drawable's intrinsic height, so the
        // container is exactly as tall as the image. requestLayout is needed because editing the
        // params in place does not trigger a new layout pass.
        mRl.getLayoutParams().height = mRl.getBackground().getIntrinsicHeight();
        mRl.requestLayout();
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnAgreement = findViewById(R.id.btn_agreement);
        initAgreement();
        // Must come after mBtnGetCode is looked up, since the timer is handed that view; 60 is
        // passed as the countdown length.
        myCountDownTimer = new MyCountDownTimer(mBtnGetCode, 60);
    }

    private void initAgreement() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below index into this 19-character string: [0,2) covers 同意, [2,10)
        // covers the first bracketed title, index 10 is the comma and stays unclickable, and
        // [11,19) covers the second title. Changing the text means recomputing all three ranges.
        builder.append("同意《用户使用协议》，《用户隐私协议》");
        // "同意" toggles the checkbox and keeps the plain text look
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                mCbCheck.setChecked(!mCbCheck.isChecked());
                NBSActionInstrumentation.onClickEventExit();
            }
        }, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the link color is applied; because super is not called, the default
                // underline of ClickableSpan is not drawn.
                ds.setColor(ds.linkColor);
            }

            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                MyOperateUtils.startUserAgreement(mContext);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }

            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                MyOperateUtils.startPrivacyAgreement(mContext);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, 11, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans. Without it the spans still render
        // but never fire their onClick.
        mBtnAgreement.setClickable(true);
        mBtnAgreement.setText(builder);
        mBtnAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        // The agreement text is not listed here because its taps go through the spans set in
        // initAgreement.
        mBtnGologin.setOnClickListener(this);
        mBtnSelectSchool.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0, 0 drops the exit animation. The back arrow and the go-to-login link both come
        // through here.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class handler runs first for every click, before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_gologin:
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_selectSchool:
                Intent intent = new Intent(RegisterActivity.this, SchoolListSelectActivity.class);
                // Request code 50 opens the school list; the chosen school is taken from the
                // EventBus event handled in onEvent.
                startActivityForResult(intent, 50);
                break;
            case R.id.btn_getCode:
                sendSMSCode();
                break;
            case R.id.btn_register:
                register();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void sendSMSCode() {
        String phone = mEtPhone.getText().toString();
        // Only the length is checked: exactly 11 characters, whether digits or not.
        if (phone.length() != 11) {
            XToastUtil.showError("请输入正确手机号");
            return;
        }
        BaseApi.request(BaseApi.createApi(Api.class).sendCode(phone, TypeConstant.SMS_TYPE_REGISTERED), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
                // The countdown begins only once the server accepts the request; on error the
                // timer is not started and the message is shown instead.
                myCountDownTimer.start();

            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }

    private void register() {
        String phone = mEtPhone.getText().toString();
        String nickname = mEtNickname.getText().toString();
        String code = mEtCode.getText().toString();
        String password = mEtPassword.getText().toString();
        String refereesNum = mEtRefereesNum.getText().toString();
        // Checks run in this order and stop at the first failure with a toast: nickname, school,
        // phone length, code, empty password, password under 6 characters, then the consent box.
        // For example, password 12345 has length 5 and is rejected. The referee number is not
        // checked and is sent even if empty.
        if (TextUtils.isEmpty(nickname)) {
            XToastUtil.showError("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(schoolID)) {
            XToastUtil.showError("请选择学校");
            return;
        }
        if (phone.length() != 11) {
            XToastUtil.showError("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            XToastUtil.showError("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            XToastUtil.showError("请输入密码");
            return;
        }
        if (password.length() < 6) {
            XToastUtil.showError("密码6位以上");
            return;
        }
        if (!mCbCheck.isChecked()) {
            XToastUtil.showError("请同意用户协议和用户隐私协议");
            return;
        }
        // The password is sent as its MD5 result lowercased, not as typed. On success the server's
        // data string is shown as a toast and the activity closes.
        BaseApi.request(BaseApi.createApi(Api.class).register(code, nickname, MD5.md5(password).toLowerCase(), phone, schoolID, refereesNum), new ObserverPack<CommonEntity<String>>() {
            @Override
            public void onNext(CommonEntity<String> stringCommonEntity) {
                XToastUtil.showSuccess(stringCommonEntity.getData());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly; a later selection
     * simply overwrites schoolID and the shown name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchoolEntity e) {
        schoolID = e.getId();
        mTvSchool.setText(e.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running countdown from updating the button after the activity is
        // destroyed.
        myCountDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the remaining overrides only wrap the key and lifecycle callbacks with
        // tracing-agent begin and end calls; keep each super call between them.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
