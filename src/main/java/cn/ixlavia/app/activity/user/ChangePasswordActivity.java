/*
 * Lets a user change their password from three text fields. The submit button runs local checks,
 * then sends MD5 hashes of the new and old passwords to the editPwd endpoint and closes the screen
 * on success. A second button opens SmsCodeChangePwdActivity as an alternative route. The
 * lifecycle overrides only wrap the base calls with performance-tracing hooks.
 */
package cn.ixlavia.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseActivity;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.EditTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@YContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private EditTitleView mIovPassword;
    private EditTitleView mIovNewPassword;
    private EditTitleView mIovConfirmNewPassword;

    @Override
    protected void initView() {
        mIovPassword = findViewById(R.id.iov_password);
        mIovNewPassword = findViewById(R.id.iov_newPassword);
        mIovConfirmNewPassword = findViewById(R.id.iov_confirmNewPassword);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own error toast.
     * The old, new and confirmation fields must be non-empty, the new password must differ from
     * the old one, and the confirmation must equal the new one. For example, old "abc", new "abc"
     * and confirmation "xyz" fails on the old-equals-new check and never reaches the mismatch
     * check.
     */
    private void submit() {
        String password = mIovPassword.getText().toString();
        String newPassword = mIovNewPassword.getText().toString();
        String confirmNewPassword = mIovConfirmNewPassword.getText().toString();
        if (password.isEmpty()) {
            XToastUtil.showError("原始密码不能为空！");
            return;
        }
        if (newPassword.isEmpty()) {
            XToastUtil.showError("新密码不能为空！");
            return;
        }
        if (confirmNewPassword.isEmpty()) {
            XToastUtil.showError("确认密码不能为空！");
            return;
        }
        if (password.equals(newPassword)) {
            XToastUtil.showError("新密码和原始密码不能一样！");
            return;
        }
        if (!confirmNewPassword.equals(newPassword)) {
            XToastUtil.showError("新密码和确认密码不一致！");
            return;
        }
        // Neither password is sent as typed: each is MD5-hashed and lower-cased, with the new
        // password as the first editPwd argument and the old one second.
        BaseApi.request(BaseApi.createApi(WApi.class).editPwd(
                MD5.md5(newPassword).toLowerCase(),
                MD5.md5(password).toLowerCase()
        ), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                super.onNext(entity);
                // Only a response code of 200 shows success and finishes the activity. Any other
                // code leaves the screen open with the fields still filled.
                if (entity.getCode() == 200) {
                    XToastUtil.showSuccess("修改成功");
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request shows the throwable's message directly as the error toast.
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches by view id, with the tracing enter and exit calls around every click. Ids
        // other than the SMS and submit buttons do nothing.
        switch (v.getId()) {
            case R.id.btn_smsEdit:
                startActivity(new Intent(mContext, SmsCodeChangePwdActivity.class));
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's setup falls inside the traced
        // span.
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
