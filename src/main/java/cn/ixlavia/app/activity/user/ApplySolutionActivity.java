/*
 * Screen where the user types a reason of up to 200 characters and submits it with their uid
 * through applicationDeregulation. A text watcher keeps an "n/200" counter current. onClick routes
 * btn_submit to submit, which checks the length and sends the request; a response with code 200
 * shows success and closes the screen.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseActivity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@YContentView(R.layout.activity_apply_solution)
public class ApplySolutionActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private EditText mEtContent;
    private TextView mTvNumberWords;

    @Override
    protected void initView() {
        mEtContent=findViewById(R.id.et_content);
        mTvNumberWords=findViewById(R.id.tv_numberWords);
    }

    @Override
    protected void initListener() {
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void initData() {

    }

    /**
     * Updates the counter on every change; it shows the raw length even past 200, for example 12
     * characters give "12/200" and 205 give "205/200".
     */
    TextWatcher mTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s holds the whole new text, so this is the total length, not the size of the change.
            int number=s.length();
            mTvNumberWords.setText(number+"/200");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Lengths count Java chars: empty text and anything over 200 each stop with a toast, so 1 to
     * 200 is the accepted range.
     */
    private void submit(){
        if(mEtContent.getText().toString().length()==0){
            XToastUtil.showToast("申请原因不能为空！");
            return;
        }
        if(mEtContent.getText().toString().length()>200){
            XToastUtil.showToast("申请原因不能超过200个字！");
            return;
        }
        if(mEtContent.getText().toString().length()>0){
            BaseApi.request(BaseApi.createApi(WApi.class).applicationDeregulation(mEtContent.getText().toString(), X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity ) {
                    super.onNext(entity);
                    // Only code 200 counts as success; any other code leaves the screen open with
                    // the text kept.
                    if(entity.getCode() == 200){
                        XToastUtil.showSuccess("申请成功");
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The parent handler runs first, then the error message is shown as a toast.
                    super.onError(e);
                    XToastUtil.showError(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Instrumentation brackets the whole dispatch; ids other than btn_submit do nothing.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_submit:
                submit();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base setup is measured; the other lifecycle
        // overrides bracket super the same way.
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
