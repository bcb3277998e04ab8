/*
 * Shows the result of a simulated exam and lets the candidate retake it or review wrong answers.
 * initView binds the labels. initData then fills them from three sources: the answerNum and
 * topicCount extras, a serialized HashMap under "data" holding chapterId, totalTime, costTime and
 * totalScore, and the candidate and time limit kept in the MSimulateGlobal singleton. The chapter
 * id and total time saved in fields are what onClick forwards to the next screen. The global
 * session is released both on retake and in onDestroy.
 */
package cn.ixlavia.app.activity.beikao;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.SimulationBasiceEntity;

import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.YContentView;

import java.util.HashMap;

/**
 * 考试结果
 */
@YContentView(R.layout.activity_msimulation_exam_results)
public class MSimulateExamResultsActivity extends BaseActivity {

    /**
     * Kept from the result data so onClick can pass it on to the login or wrong-topic screen.
     */
    private String chapterId;//章节Id
    /**
     * Stored as a long but read from the map through an int cast; onClick multiplies it by 60 to
     * give the next exam's examTime.
     */
    private long totalTime;//总时长

    private TextView mTvScore;
    private TextView mTvName;
    private TextView mTvYourAdmissionTicketNo;
    private TextView mTvTotalTime;
    private TextView mTvProgress;
    private TextView mTvWhen;
    private TextView mTvHaveAnswerNum;
    private TextView mTvRemainingTime;
    private TextView mTvNotAnswerNum;
    private TextView mBtnRetake;
    private TextView mBtnShoeError;

    @Override
    protected void initView() {
        mTvScore = findViewById(R.id.tv_score);
        mTvName = findViewById(R.id.tv_name);
        mTvYourAdmissionTicketNo = findViewById(R.id.tv_yourAdmissionTicketNo);
        mTvTotalTime = findViewById(R.id.tv_totalTime);
        mTvProgress = findViewById(R.id.tv_progress);
        mTvWhen = findViewById(R.id.tv_when);
        mTvHaveAnswerNum = findViewById(R.id.tv_haveAnswerNum);
        mTvRemainingTime = findViewById(R.id.tv_remaining_time);
        mTvNotAnswerNum = findViewById(R.id.tv_notAnswerNum);
        mBtnRetake = findViewById(R.id.btn_retake);
        mBtnShoeError = findViewById(R.id.btn_shoe_error);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        SimulationBasiceEntity examInfo = MSimulateGlobal.getInstance().getExamInfo();//学员考试信息
        int answerNum = intent.getIntExtra("answerNum",0);//答题数
        int topicCount = intent.getIntExtra("topicCount",0);//总题数
        // Integer percentage, truncated by the int cast: 7 answered of 9 gives 77.77, shown as
        // 77%.
        String progress = (int)(answerNum * 100f / topicCount) + "%";//完成百分比
        HashMap data = (HashMap) intent.getSerializableExtra("data");
        chapterId = (String) data.get("chapterId");
        totalTime = (int) data.get("totalTime");//总时长
        long costTime = (long) data.get("costTime");//耗时
        // The allowed answer time from the global session, separate from totalTime in the map;
        // both the total-time and remaining-time labels use it.
        long allTime = MSimulateGlobal.getInstance().getTotalTime();//应答时间

        mTvScore.setText(String.valueOf(data.get("totalScore")));
        // examInfo is the entity the login screen stored through MSimulateGlobal.login, with its
        // number set to the entered admission ticket.
        mTvName.setText(Html.fromHtml(getString(R.string.candidatename_s,examInfo.getName())));//考生姓名
        mTvYourAdmissionTicketNo.setText(Html.fromHtml(getString(R.string.admissionticketno_s,examInfo.getNumber())));//准考证号
        mTvTotalTime.setText(Html.fromHtml(getString(R.string.totaltesttime_s,XDateUtil.getSecondTimeDesc(allTime))));//总考试时间
        mTvProgress.setText(Html.fromHtml(getString(R.string.progress_s,progress)));//完成进度
        mTvWhen.setText(Html.fromHtml(getString(R.string.answertime_s,XDateUtil.getSecondTimeDescS(costTime))));//耗时
        mTvHaveAnswerNum.setText(Html.fromHtml(getString(R.string.numberofquestionsanswered_s,String.valueOf(answerNum))));//答题数
        // Remaining time is the allowed time less the time spent, e.g. 5400 - 1800 = 3600.
        mTvRemainingTime.setText(Html.fromHtml(getString(R.string.remainingtime_s,XDateUtil.getSecondTimeDescS(allTime - costTime))));//剩余时间
        // The unanswered count is the total minus the answered count, e.g. 100 - 80 = 20.
        mTvNotAnswerNum.setText(Html.fromHtml(getString(R.string.numberofunansweredquestions_s,String.valueOf(topicCount - answerNum))));//未答数

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_retake://再次测验
                // Clears the finished session before the login screen starts a new one through
                // MSimulateGlobal.login.
                MSimulateGlobal.release();
                // The cast applies to totalTime before the multiplication, so 90 becomes examTime
                // 5400; the same chapterId is reused for the new attempt.
                startActivity(new Intent(mContext, MSimulateLoginActivity.class)
                        .putExtra("examTime",(int) totalTime * 60)
                        .putExtra("chapterId", chapterId));
                finish();
                break;
            case R.id.btn_shoe_error:
                // Opens the wrong-topic screen for this chapter with show_type 2, then closes the
                // results.
                startActivity(new Intent(mContext, WrongTopicTestActivity.class)
                        .putExtra("show_type",2)
                        .putExtra("chapterId",chapterId));
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // This also runs after finish() in onClick, so on the retake path release is called a
        // second time.
        super.onDestroy();
        //注销缓存数据
        MSimulateGlobal.release();
    }
}
