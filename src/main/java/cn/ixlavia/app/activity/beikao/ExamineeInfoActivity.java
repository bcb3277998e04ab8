/*
 * Shows the candidate details for a simulated exam and gets that exam's question sections ready
 * before it starts. The details come from MSimulateGlobal.getExamInfo(). Sections are requested
 * from Api.getSimulationSubject with the intent's chapterId, but only when MSimulateGlobal holds
 * none yet, and the result is stored back there. The start button opens a dialog listing each
 * section; confirming it opens MSimulateExamActivity and closes this screen. The relogin button
 * clears the global exam state and returns to MSimulateLoginActivity with the exam time and
 * chapterId.
 */
package cn.ixlavia.app.activity.beikao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.entity.SimulationBasiceEntity;
import cn.ixlavia.app.entity.SimulationExamEntity;
import cn.ixlavia.app.utils.NumberUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@YContentView(R.layout.activity_examineeinfo)
public class ExamineeInfoActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvNumber;
    private TextView mTvDocumentType;
    private TextView mTvIdNumber;
    private TextView mTvScene;
    private TextView mTvLaboratory;
    /**
     * Candidate details read from MSimulateGlobal in initData. initData uses it without a null
     * check, so MSimulateGlobal must already hold the exam info.
     */
    SimulationBasiceEntity data;
    private String chapterId;

    @Override
    protected void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvDocumentType = (TextView) findViewById(R.id.tv_documentType);
        mTvIdNumber = (TextView) findViewById(R.id.tv_idNumber);
        mTvScene = (TextView) findViewById(R.id.tv_scene);
        mTvLaboratory = (TextView) findViewById(R.id.tv_laboratory);
    }

    @Override
    protected void initData() {
        chapterId = getIntent().getStringExtra("chapterId");
        data = MSimulateGlobal.getInstance().getExamInfo();
        mTvName.setText(data.getName());
        // A sex value of 1 shows the first label; every other value, including 0, shows the
        // second.
        mTvSex.setText(data.getSex() == 1 ? "男" : "女");
        mTvNumber.setText(data.getNumber());
        mTvDocumentType.setText(data.getCertificatesType());
        mTvIdNumber.setText(data.getCertificatesNumber());
        mTvScene.setText(data.getScene());
        mTvLaboratory.setText(data.getTips());
        // Sections are fetched only when none are stored, so sections from an earlier run stay in
        // use until MSimulateGlobal is cleared.
        if (MSimulateGlobal.getInstance().getSimulationExamEntities() == null || MSimulateGlobal.getInstance().getSimulationExamEntities().size() == 0)
            BaseApi.request(BaseApi.createApi(Api.class).getSimulationSubject(chapterId), new ObserverPack<CommonEntity<List<SimulationExamEntity>>>() {
                @Override
                public void onNext(CommonEntity<List<SimulationExamEntity>> model) {
                    // The reply is stored even when it is null, and the error toast follows.
                    // showDialog later finds null and refuses to start.
                    MSimulateGlobal.getInstance().setSimulationExamEntities(model.getData());
                    if (model.getData() == null) {
                        XToastUtil.showError("获取题目失败");
                    }
                }
            }, CustomDialogUtil.showLoadDialog(mContext));
    }


    private void showDialog() {
        // Only a null list is rejected here. An empty list passes and produces a dialog with no
        // section lines.
        if (MSimulateGlobal.getInstance().getSimulationExamEntities() == null) {
            XToastUtil.showError("未获取到题目");
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<SimulationExamEntity> entities = MSimulateGlobal.getInstance().getSimulationExamEntities();
        for (int i = 0; i < entities.size(); i++) {
            // Adds one HTML line per section, numbered with NumberUtils.numberToChinese starting
            // from 1. Three sections give three lines, each ending in <br/>, and the section count
            // is passed along with them.
            sb.append(String.format("第%s部分：%s<br/>", NumberUtils.numberToChinese(i + 1), entities.get(i).getTitle()));
        }
        // Html.fromHtml is needed because the section lines are joined with <br/> tags.
        new CommonDialog(mContext, getString(R.string.paperDescribes), Html.fromHtml(getString(R.string.paperDescribes_des,
                NumberUtils.numberToChinese(entities.size()),
                sb.toString())))
                .setBtnNoName(null)
                .setBtnOkName("知道了")
                .setYesOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The exam screen replaces this one, so going back from the exam does not
                        // return here.
                        startActivity(new Intent(mContext, MSimulateExamActivity.class));
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .show();
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_relogin:
                // The total time is read before delete() and release() run, so the login screen
                // receives the value read at this point.
                int examTime = MSimulateGlobal.getInstance().getTotalTime();
                MSimulateGlobal.delete();
                MSimulateGlobal.release();
                //重新登录
                startActivity(new Intent(mContext, MSimulateLoginActivity.class)
                        .putExtra("examTime", examTime)
                        .putExtra("chapterId", chapterId));
                finish();
                break;

            case R.id.btn_startTest:
                showDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back also releases the global exam state, just as relogin does.
        MSimulateGlobal.release();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides from here on only add tracing calls around the super
        // call.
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
