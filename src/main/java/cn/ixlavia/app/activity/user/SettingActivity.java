/*
 * Shows the app version and the current cache size, and routes taps on the option rows to the
 * agreement pages, other account screens, an update check or cache clearing. initData fills the
 * version and cache rows once, and onClick dispatches on the tapped view's id. The update check
 * installs a failure listener on the XUpdate instance that turns the no-update case into a success
 * toast, and onDestroy removes that listener again. Clearing the cache asks for confirmation first
 * and then recomputes the size shown in the row.
 */
package cn.ixlavia.app.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.utils.CleanMessageUtil;
import cn.ixlavia.app.utils.MyOperateUtils;
import cn.ixlavia.app.widget.DialogTool;

import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.ItemOptionView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

@YContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private ItemOptionView mIovVersion;
    private ItemOptionView mClearCach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        mIovVersion = (ItemOptionView) findViewById(R.id.iov_version);
        mClearCach = (ItemOptionView) findViewById(R.id.clear_cach);
    }

    @Override
    protected void initData() {
        // Inserts the installed version name into the label; for example, versionName 1.2.0 gives
        // 当前版本1.2.0.
        mIovVersion.setContent(String.format("当前版本%s", XAppUtil.getPackageInfo(mContext).versionName));

        // The size lookup can throw. On failure the stack trace is printed and the row keeps
        // whatever content it already had.
        try {
            mClearCach.setContent(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iov_userAgreement:
                MyOperateUtils.startUserAgreement(mContext);
                break;
            case R.id.iov_privacyPolicy:
                MyOperateUtils.startPrivacyAgreement(mContext);
                break;
            case R.id.iov_about:
                MyOperateUtils.startAbout(mContext);
                break;
            case R.id.iov_applySolution:
                startActivity(new Intent(mContext, ApplySolutionActivity.class));
                break;
            case R.id.iov_changePassword:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.iov_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.iov_version:
                // The listener is set before each check so it is in place when update() reports a
                // failure. Failures with any other code produce no message.
                XUpdate.get().setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        // 2004: no newer version available
                        if (error.getCode() == 2004) {
                            XToastUtil.showSuccess("已是最新版本！");
                        }
                    }
                });
                // A new update request is built against this activity on every tap of the version
                // row.
                XUpdate.newBuild(this).updateUrl("http://res.appvendor.example/app/update.json").update();
                break;
            case R.id.clear_cach:
                delet();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void delet() {
        // Opens a confirmation dialog; nothing is deleted until the user presses the positive
        // button.
        new DialogTool(mContext, R.style.dialog, "是否清理当前缓存？", new DialogTool.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Clears with the application context, then recomputes the size so the row
                    // shows the value after clearing. The success toast appears only if that
                    // recompute does not throw.
                    CleanMessageUtil.clearAllCache(getApplicationContext());
                    try {
                        mClearCach.setContent(CleanMessageUtil.getTotalCacheSize(SettingActivity.this));
                        XToastUtil.showSuccess("缓存清理成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Called only on the confirm branch.
                    dialog.dismiss();
                }
            }

        }).setPositiveButton("确定")
                .setTitle("温馨提示")
                .setPositiveColor(R.color.tv_03)
                .setNegativeButton("取消")
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous failure listener holds a reference to this activity. Clearing it stops
        // XUpdate.get() from keeping the destroyed activity reachable.
        XUpdate.get().setOnUpdateFailureListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the following overrides only wrap the key and lifecycle callbacks in
        // tracing-agent calls around each super call.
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
