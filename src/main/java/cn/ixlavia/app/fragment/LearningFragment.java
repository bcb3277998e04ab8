/*
 * Shows a user's learning and exam statistics in ten label rows. onCreateView reads the integer
 * "type" argument, and initView looks up the ten TextLeftRightView rows. initData then requests
 * statistics for that type and the uid from X.user(), showing a loading dialog while it waits. A
 * non-null result is formatted into the rows by initViewWithData. The remaining lifecycle
 * overrides wrap each super call in NBS session and trace calls keyed by the class name.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.wanney.StatisticsEntity;
import cn.ixlavia.app.widget.TextLeftRightView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.DecimalFormat;

@YContentView(R.layout.fragment_learning)
public class LearningFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;

    /**
     * Statistics category taken from the arguments in onCreateView and sent to getStatisticsInfo
     * as a decimal string, so 3 is sent as "3".
     */
    private int type;

    private TextLeftRightView tlLearningCourse;
    private TextLeftRightView tlLearningProcess;
    private TextLeftRightView tlCourseRank;
    private TextLeftRightView tlOverCount;
    private TextLeftRightView tlLearningExam;
    private TextLeftRightView tlExamProcess;
    private TextLeftRightView tlAnswerNumber;
    private TextLeftRightView tlRightRate;
    private TextLeftRightView tlAnswerRank;
    private TextLeftRightView tlOverPeople;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "cn.ixlavia.app.fragment.LearningFragment", container);
        // Bundle.getInt returns 0 when "type" is absent, but the arguments bundle itself must be
        // set before the view is created. It is read before super.onCreateView, so the value is
        // already in place while the base class builds the view.
        type = getArguments().getInt("type");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "cn.ixlavia.app.fragment.LearningFragment");
        return view;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        tlLearningCourse =parentView.findViewById(R.id.tl_learning_course);
        tlLearningProcess =parentView.findViewById(R.id.tl_learning_process);
        tlCourseRank =parentView.findViewById(R.id.tl_course_rank);
        tlOverCount =parentView.findViewById(R.id.tl_over_count);
        tlLearningExam =parentView.findViewById(R.id.tl_learning_exam);
        tlExamProcess =parentView.findViewById(R.id.tl_exam_process);
        tlAnswerNumber =parentView.findViewById(R.id.tl_answer_number);
        tlRightRate =parentView.findViewById(R.id.tl_right_rate);
        tlAnswerRank =parentView.findViewById(R.id.tl_answer_rank);
        tlOverPeople =parentView.findViewById(R.id.tl_over_people);
    }

    @Override
    protected void initData() {
        // One response fills every row at once. A response whose data is null leaves the rows as
        // the layout defines them.
        BaseApi.request(BaseApi.createApi(WApi.class).getStatisticsInfo(type + "", X.user().getUid())
                , new ObserverPack<CommonEntity<StatisticsEntity>>() {

                    @Override
                    public void onNext(CommonEntity<StatisticsEntity> data) {
                        StatisticsEntity entity = data.getData();
                        if (entity != null) {
                            initViewWithData(entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base observer's error handling, then shows the exception
                        // message as an error toast.
                        super.onError(e);
                        XToastUtil.showError(e.getMessage());
                    }
                }, CustomDialogUtil.showLoadDialog(mContext));
    }

    private void initViewWithData(StatisticsEntity entity) {
        tlLearningCourse.setText(getStringFromInt(entity.getEnrolmentNum()));
        // studyNum arrives as a numeric string holding a fraction, which is scaled to a percentage
        // and rounded to two decimals: "0.4567" becomes "45.67%". A null or non-numeric string
        // makes parseDouble throw.
        double studyNumDouble = Double.parseDouble(entity.getStudyNum()) * 100;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String studyNumStr = decimalFormat.format(studyNumDouble);
        tlLearningProcess.setText(studyNumStr + "%");

        tlCourseRank.setText(getStringFromInt(entity.getRanking()));
        tlOverCount.setText(getStringFromInt(entity.getExceedNum()));

        int signupTotal = entity.getQstSignUpTotal();
        double correctPercent = 0.0d;
        // With a zero sign-up total there is nothing to divide by, so the progress row shows
        // "0.00%". Otherwise 31 answers over 120 sign-ups gives 3100.0 / 120 = 25.83…, shown as
        // "25.83%". Casting to double before multiplying keeps the fraction that int division
        // would drop: 31 * 100 / 120 would give 25.
        if (signupTotal != 0) {
            correctPercent = ((double) entity.getQstMaxAnswerCount() * 100) / entity.getQstSignUpTotal();
        }

        tlLearningExam.setText(getStringFromInt(entity.getQstCourseSignUpCount()));
        tlExamProcess.setText(decimalFormat.format(correctPercent) + "%");

        tlAnswerNumber.setText(getStringFromInt(entity.getQstMaxAnswerCount()));
        // Uses the same fraction-to-percent conversion as studyNum and reuses the "0.00" format,
        // so a rate of "0.9" shows as "90.00%".
        double correctDouble = Double.parseDouble(entity.getQstRateOfCorrect()) * 100;
        String correctStr = decimalFormat.format(correctDouble);
        tlRightRate.setText(correctStr + "%");

        tlAnswerRank.setText(getStringFromInt(entity.getQstRanking()));
        tlOverPeople.setText(getStringFromInt(entity.getQstOverCont()));
    }

    /**
     * Turns counts and ranks into decimal text, so 7 becomes "7", and a negative value keeps its
     * sign.
     */
    private String getStringFromInt(int i) {
        return i + "";
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end call comes after it, so the
        // traced span covers the base class's creation work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "cn.ixlavia.app.fragment.LearningFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "cn.ixlavia.app.fragment.LearningFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "cn.ixlavia.app.fragment.LearningFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.ixlavia.app.fragment.LearningFragment");
    }

}
