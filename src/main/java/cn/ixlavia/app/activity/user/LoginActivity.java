/*
 * Shows a phone-and-password login screen and sends valid input to the login API. Clicks on the
 * register and login buttons go through onClick, which either opens another screen or calls login.
 * login checks the fields locally, hashes the password and sends it with a per-device key. On
 * success it stores the returned user in the shared X.user() holder, opens MainActivity and closes
 * itself. The lifecycle overrides wrap each super call with NBS tracing hooks.
 */
package cn.ixlavia.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.utils.DeviceUuidFactory;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

@YContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private RelativeLayout mRl;
    private TextView mBtnRegister;
    private EditText mEtPhone;
    private EditText mEtPassword;
    private Button mBtnLogin;

    @Override
    protected void initView() {
        mBtnRegister = (TextView) findViewById(R.id.btn_register);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        // Sizes the container to exactly the height of its background drawable, so the image shows
        // at its natural height. requestLayout is needed because changing the params object alone
        // does not trigger a new layout pass.
        mRl.getLayoutParams().height = mRl.getBackground().getIntrinsicHeight();
        mRl.requestLayout();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Both buttons route to this activity's onClick, which picks the action by view id.
        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks bracket the whole switch, so every branch is traced between
        // them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login://登录
                login();
                break;
            case R.id.btn_register:
                Intent intent1 = new Intent(mContext, RegisterActivity.class);
                startActivity(intent1);
                // Passing 0 for both animations makes the switch to the register screen happen
                // without a transition.
                overridePendingTransition(0, 0);
                break;
            case R.id.btn_forgotPassword:
                Intent intent = new Intent(mContext, SmsCodeChangePwdActivity.class);
                startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks run in this order and stop at the first failure, each showing its own error toast.
     * For example, phone "13800000000" with password "12345" passes the first two checks and is
     * rejected at the length check, because 5 < 6.
     */
    private void login() {
        String phone = mEtPhone.getText().toString();
        String password = mEtPassword.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            XToastUtil.showError("请输入手机号");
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

        // The device UUID string is sent as the first login argument, so the server sees the same
        // key on every login from this device.
        String key = new DeviceUuidFactory(mContext).getDeviceUuid().toString();
        // Only the lowercase MD5 hex of the password leaves the device, never the typed text. The
        // load dialog is created while the arguments are evaluated, so it appears before the
        // request starts.
        BaseApi.request(BaseApi.createApi(Api.class).login(key, phone, MD5.md5(password).toLowerCase()), new ObserverPack<CommonEntity<UserInfoEntity>>() {
            @Override
            public void onNext(CommonEntity<UserInfoEntity> entity) {
                // Tags the analytics session with the phone number returned by the server, not the
                // one typed in.
                MobclickAgent.onProfileSignIn(entity.getData().getPhone());
                X.user().setUserInfo(entity.getData());
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so Back from
                // MainActivity does not return here.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // The exception's message is shown to the user as is.
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
}
