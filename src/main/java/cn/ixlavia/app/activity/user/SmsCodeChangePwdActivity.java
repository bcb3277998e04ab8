/*
 * Resets a password with an SMS code. The user requests a code for a phone number, and a
 * successful send starts a countdown on the code button. Submitting validates the fields in order,
 * then sends the phone, the code and the lowercase MD5 of the new password to the forget-password
 * endpoint. The screen closes only when the server answers with code 200. The countdown timer is
 * the one piece of state kept across requests and is cancelled when the activity is destroyed.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.MyCountDownTimer;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.EditTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 短信修改密码
 */
@YContentView(R.layout.activity_sms_code_change_pwd)
public class SmsCodeChangePwdActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private EditTitleView mIovPhone;
    private EditTitleView mIovCode;
    private TextView mBtnGetCode;
    private EditTitleView mIovNewPassword;
    private EditTitleView mIovConfirmNewPassword;

    /**
     * Created in initView with the code button and 60L, started only after a code is sent
     * successfully, and cancelled in onDestroy.
     */
    MyCountDownTimer myCountDownTimer;

    @Override
    protected void initView() {
        mIovPhone = findViewById(R.id.iov_phone);
        mIovCode = findViewById(R.id.iov_code);
        mBtnGetCode = findViewById(R.id.btn_getCode);
        mIovNewPassword = findViewById(R.id.iov_newPassword);
        mIovConfirmNewPassword = findViewById(R.id.iov_confirmNewPassword);

        myCountDownTimer = new MyCountDownTimer(mBtnGetCode, 60L);
    }

    @Override
    protected void initListener() {
        // Only the get-code button is given this activity as its click listener here.
        mBtnGetCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取验证码
     */
    private void sendSMSCode(){
        String phone = mIovPhone.getText().toString();
        // Requires exactly 11 characters, so a ten-digit entry is rejected before any request is
        // made. Digits are not checked.
        if(phone.length() != 11) {
            XToastUtil.showError("请输入正确手机号");
            return;
        }
        // The third argument shows a loading dialog for the duration of the request.
        BaseApi.request(BaseApi.createApi(Api.class).sendCode(phone, TypeConstant.SMS_TYPE_MODIFY_PASSWORD), new ObserverPack<CommonEntity>(){
            @Override
            public void onNext(CommonEntity data) {
                // The countdown starts only on success; after an error the button is left as it
                // was, so the user can retry.
                myCountDownTimer.start();
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }


    private void submit(){
        String phone = mIovPhone.getText().toString();
        String code = mIovCode.getText().toString();
        String newPasssword = mIovNewPassword.getText().toString();
        String  confirmPassword= mIovConfirmNewPassword.getText().toString();
        // The checks run in order, and the first failure shows its own message and stops. Phone
        // length is not rechecked here, and the confirmation check runs only once the new password
        // is non-empty.
        if ( phone.isEmpty()){
            XToastUtil.showError("手机号码不能为空！");
            return;
        }
        if ( code.isEmpty()){
            XToastUtil.showError("验证码不能为空！");
            return;
        }

        if ( newPasssword.isEmpty()){
            XToastUtil.showError("新密码不能为空！");
            return;
        }
        if ( !confirmPassword.equals(newPasssword)){
            XToastUtil.showError("新密码和确认密码不一致！");
            return;
        }
        // The raw password is not placed in the request; its MD5 digest is lowercased first, so
        // the hex casing is consistent whatever MD5.md5 returns.
        BaseApi.request(BaseApi.createApi(WApi.class).forgetPwd(phone,code, MD5.md5(newPasssword).toLowerCase()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity data) {
                super.onNext(data);
                // A delivered response can still be a failure. Only code 200 counts as success,
                // and any other code shows the server's message and keeps the screen open.
                if (data.getCode() == 200) {

                    XToastUtil.showSuccess("修改成功");
                    finish();
                }else {
                    XToastUtil.showError(data.getMessage());
                }
            }
            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches on the clicked view's id, running one action per branch; unknown ids fall
        // through with only the tracing hooks.
        switch (v.getId()){
            case R.id.btn_getCode:
                sendSMSCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    @Override
    protected void onDestroy() {
        // The timer exists only after initView, so it is null-checked before cancelling; this
        // stops its ticks from reaching the button once the screen is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
