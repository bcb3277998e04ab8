/*
 * Shows the result of a finished practice round or exam. initData reads the chapter's launch
 * settings and per-type answer counts from the launching Intent, plus a serialized map holding the
 * achieved score, accuracy, time spent and finish time. It fills the views that initView looked up
 * and uses examType to choose which buttons appear. Every button goes through onClick, which
 * either restarts the test with the same settings, opens the wrong-question review, or posts a
 * next-question event, and then closes this screen. The lifecycle overrides wrap each superclass
 * call with tracing hooks.
 */
package cn.ixlavia.app.activity.beikao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.event.ExamEvent;
import cn.ixlavia.app.widget.MyTextView;

import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.YContentView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.activity_score)
public class ScoreActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private MyTextView mTvScore;
    private TextView mTvTotalScore;
    private TextView mTvCorrect;
    private TextView mTvUsetime;
    private TextView mTvSingle;
    private TextView mTvMultiSelect;
    private TextView mTvReportTime;
    private TextView mBtnReload;
    private TextView mBtnShoeError;
    private TextView mBtnNext;
    private TextView mBtnReload2;

    /**
     * Launch settings kept from the Intent only so that onClick can pass them unchanged to a
     * retake or review screen.
     */
    private String chapterId;
    private int totalTime;
    private boolean isShare;
    private String title;
    private int examType;
    private int totalScore;
    /**
     * Defaults to true when the launching Intent has no "exam_unlock" extra.
     */
    private boolean examUnlock;

    @Override
    protected void initView() {
        mTvScore = findViewById(R.id.tv_score);
        mTvTotalScore = findViewById(R.id.tv_totalScore);
        mTvCorrect = findViewById(R.id.tv_correct);
        mTvUsetime = findViewById(R.id.tv_usetime);
        mTvSingle = findViewById(R.id.tv_single);
        mTvMultiSelect = findViewById(R.id.tv_multi_select);
        mTvReportTime = findViewById(R.id.tv_reportTime);
        mBtnReload = findViewById(R.id.btn_reload);
        mBtnShoeError = findViewById(R.id.btn_shoe_error);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnReload2 = findViewById(R.id.btn_reload2);
    }

    @Override
    protected void initListener() {
        mBtnReload.setOnClickListener(this);
        mBtnShoeError.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnReload2.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        Intent intent = getIntent();
        chapterId = getIntent().getStringExtra("chapterId");
        examUnlock = getIntent().getBooleanExtra("exam_unlock", true);
        examType = getIntent().getIntExtra("examType", 0);
        totalTime = getIntent().getIntExtra("examTime", 0);
        isShare = getIntent().getBooleanExtra("isShare", false);
        title = getIntent().getStringExtra("title");

        // The map must hold "accuracy" as a Float and "costTime" as a Long. The casts below unbox
        // them directly, so a missing key or another numeric type throws instead of showing a
        // default.
        HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("data");
        try {
            // Logs the whole map as JSON for debugging. A serialization failure only prints a
            // stack trace, and the screen is still filled.
            LogUtil.d(XJsonUtils.getObjectMapper().writeValueAsString(map));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // 总分
        totalScore = intent.getIntExtra("totalScore", 0);
        // Holds the full marks of the paper, which is a different value from the achieved score in
        // the map's "totalScore" entry shown below.
        float accuracy = (float) map.get("accuracy");

        mTvScore.setText(String.valueOf(map.get("totalScore")));
        // Accuracy is truncated, not rounded, so 87.9f is shown as 87. The string resources carry
        // markup, so Html.fromHtml is used to render it.
        mTvCorrect.setText(Html.fromHtml(getString(R.string.accuracy_s, (int) accuracy)));
        // costTime is a number of seconds, which XDateUtil.secondToTime turns into readable text.
        mTvUsetime.setText(String.format("用时：%s", XDateUtil.secondToTime((long) map.get("costTime"))));

        // Each count defaults to 0 when its extra is absent, so a missing extra shows as zero
        // rather than failing.
        mTvSingle.setText(Html.fromHtml(getString(R.string.singlechoicetotal_d_correct_d_wrong_d,
                intent.getIntExtra("radioNum", 0),
                intent.getIntExtra("radioCorrect", 0),
                intent.getIntExtra("radioError", 0))));

        mTvMultiSelect.setText(Html.fromHtml(getString(R.string.correct_d_incorrect_d,
                intent.getIntExtra("multiNum", 0),
                intent.getIntExtra("multiCorrect", 0),
                intent.getIntExtra("multiError", 0))));

        mTvReportTime.setText(String.format("报告生成时间：%s", map.get("finishTime")));
        mTvTotalScore.setText(String.format("试卷总分%d分", totalScore));

        // examType 1 shows the next and second retake buttons. Any other value shows the paper
        // total, the first retake button and the wrong-question button.
        if (examType == 1) {
            // 如果是做题, 不用显示
            mTvTotalScore.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.VISIBLE);
            mBtnReload2.setVisibility(View.VISIBLE);
            setTitle("做题结果");
        } else {
            mTvTotalScore.setVisibility(View.VISIBLE);
            setTitle("考试交卷结果页");
            mBtnReload.setVisibility(View.VISIBLE);
            mBtnShoeError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both retake buttons relaunch CourseTestActvity with the stored settings. The next button
     * only posts an ExamEvent for subscribers. finish() runs after every click, including ids not
     * listed in the switch, so this screen is never left behind.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reload: // 重新考试
            case R.id.btn_reload2: // 重新考试
                startActivity(new Intent(mContext, CourseTestActvity.class)
                        .putExtra("examType", examType)
                        .putExtra("title", title)
                        .putExtra("exam_unlock", examUnlock)
                        .putExtra("examTime", totalTime)
                        .putExtra("isShare", isShare)
                        .putExtra("chapterId", chapterId));
                break;
            case R.id.btn_shoe_error: // 查看错题
                startActivity(new Intent(mContext, WrongTopicTestActivity.class)
                        .putExtra("show_type", 2).putExtra("title", title)
                        .putExtra("chapterId", chapterId));
                break;
            case R.id.btn_next: // 如果是做题, 进入下一题
                EventBus.getDefault().post(new ExamEvent(EventKey.KEY_EXAM_NEXT));
                break;
        }
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the traced span covers the
        // superclass's creation work.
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

    /**
     * Reports only the stop to the state monitor. Unlike the other hooks, no end marker follows
     * the superclass call.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
