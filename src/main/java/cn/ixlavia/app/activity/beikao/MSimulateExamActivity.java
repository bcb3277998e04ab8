/*
 * Runs a timed mock exam over one flat list that mixes section headers (AnswerStateTitleEntity)
 * with questions (QuestionEntitiy). Progress is restored from the MSimulateGlobal singleton in
 * initData and written back by save() each time a question is shown. next() and previous() move
 * postion through the list. When next() lands on a header, checkFinish() and showNext() decide
 * whether the candidate may enter the next section, and previous() refuses to step back over a
 * header. A Timer adds one second to costTime on its own thread. submit() scores the answers, asks
 * for confirmation through up to three chained dialogs, then posts the result and opens the
 * results screen.
 */
package cn.ixlavia.app.activity.beikao;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.dialog.PlayDialog;
import cn.ixlavia.app.entity.AnswerStateTitleEntity;
import cn.ixlavia.app.entity.QuestionEntitiy;
import cn.ixlavia.app.entity.SimulationBasiceEntity;
import cn.ixlavia.app.entity.SimulationExamEntity;
import cn.ixlavia.app.event.ExamEvent;
import cn.ixlavia.app.utils.AudioUtils;
import cn.ixlavia.app.utils.NumberUtils;
import cn.ixlavia.app.widget.AudioView;
import cn.ixlavia.app.widget.OptionsView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.GlideEngine;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟考试
 */
@YContentView(R.layout.activity_msimulation_exam)
public class MSimulateExamActivity extends BaseActivity implements View.OnClickListener, OptionsView.OnItemClickListener {
    public NBSTraceUnit _nbs_trace;
    private TextView mTvCurrentTest;
    private TextView mTvCurrentSession;
    private TextView mTvName;
    private TextView mTvYourAdmissionTicketNo;
    private TextView mTvTitle;
    private TextView mTvTypeAndNum;
    private OptionsView mOptionsView;
    private TextView mTvTotalExamTime;
    private TextView mTvTimeRemaining;
    private TextView mTvQuestionNumber;
    private TextView mTvRemaining;
    private TextView mBtnVideo;
    private TextView mBtnImage;
    private AudioView mBtnAudio;
    /**
     * Filled only by submit(). These hold the answered/correct/wrong counts split by single-choice
     * (type 1) and other types, and the raw then converted score. totalScore sums the points of
     * every answered question, whether or not it was correct.
     */
    int multiNum, multiCorrect, multiError, radioNum, radioCorrect, radioError, score, correctNumber, answerNumber,
            totalScore;
    /**
     * Question currently on screen, set by setData(). It stays null until the first question is
     * shown, and submit() checks for that.
     */
    QuestionEntitiy data;
    private SimulationBasiceEntity examInfo;
    /**
     * Untyped list holding both headers and questions. Every cast in this class depends on which
     * kind sits at the index.
     */
    private ArrayList list;
    /**
     * Index into list of the current entry; -1 until initData restores it from the singleton.
     */
    int postion = -1;
    /**
     * costTime counts elapsed seconds and is incremented on the timer thread. startTime is a
     * millisecond timestamp back-dated so that it marks when the exam first began.
     */
    long costTime = 0, startTime;
    /**
     * Number of questions holding a non-empty answer, kept up to date step by step in onItemClick
     * rather than recounted.
     */
    private int answerNum = 0;
    /**
     * Question count: list size minus one header slot per section entity.
     */
    private int topicCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus here is paired with the unregister in onDestroy. The tracing
        // calls only wrap the normal creation.
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
        } finally {
            NBSAppInstrumentation.activityCreateEndIns();
        }
    }

    @Override
    protected void initView() {
        mTvCurrentTest = findViewById(R.id.tv_currentTest);
        mTvCurrentSession = findViewById(R.id.tv_currentSession);
        mTvName = findViewById(R.id.tv_name);
        mTvYourAdmissionTicketNo = findViewById(R.id.tv_yourAdmissionTicketNo);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTypeAndNum = findViewById(R.id.tv_type_and_num);
        mOptionsView = findViewById(R.id.optionsView);
        mTvTotalExamTime = findViewById(R.id.tv_totalExamTime);
        mTvTimeRemaining = findViewById(R.id.tv_timeRemaining);
        mTvQuestionNumber = findViewById(R.id.tv_questionNumber);
        mTvRemaining = findViewById(R.id.tv_remaining);
        mBtnVideo = findViewById(R.id.btn_video);
        mBtnImage = findViewById(R.id.btn_image);
        mBtnAudio = findViewById(R.id.btn_audio);
    }

    @Override
    protected void initListener() {
        // Option taps go to onItemClick. The video and image buttons read the file path stored in
        // their tag by setData().
        mOptionsView.setOnItemClickListener(this);
        mBtnVideo.setOnClickListener(this);
        mBtnImage.setOnClickListener(this);
    }

    /**
     * Exam length in seconds, since it is formatted with getSecondTimeDesc. submit() reports it in
     * whole minutes.
     */
    int totalTime;

    @Override
    protected void initData() {
        totalTime = MSimulateGlobal.getInstance().getTotalTime();
        LogUtil.d("totalTime" + totalTime);
        costTime = MSimulateGlobal.getInstance().getCostTime();
        answerNum = MSimulateGlobal.getInstance().getAnswerNum();
        postion = MSimulateGlobal.getInstance().getCurrentTopicPos();
        LogUtil.d("postion" + postion);
        list = MSimulateGlobal.getInstance().getSimulationExamList();
        examInfo = MSimulateGlobal.getInstance().getExamInfo();
        mTvName.setText(String.format("姓名：%s（%s）", examInfo.getName(), examInfo.getSex() == 1 ? "男" : "女"));
        mTvCurrentTest.setText(String.format("当前考试：%s", examInfo.getTips()));
        mTvCurrentSession.setText(String.format("当前场次：%s", examInfo.getScene()));
        mTvYourAdmissionTicketNo.setText(String.format("准考证号：%s", examInfo.getNumber()));
        mTvTotalExamTime.setText(XDateUtil.getSecondTimeDesc(totalTime));

        // Example: three sections of 10 questions give list size 33 and 3 section entities, so
        // topicCount is 30.
        topicCount = list.size() - MSimulateGlobal.getInstance().getSimulationExamEntities().size();
        // Remaining time is shown at once rather than waiting for the first timer tick.
        mTvTimeRemaining.setText(XDateUtil.getSecondTimeDesc(totalTime - costTime));
        // With costTime 90, startTime becomes now minus 90,000 ms, so the beginTime reported on
        // submit is the original start.
        startTime = System.currentTimeMillis() - costTime * 1000;
        updateNumView();
        // With delay 0 the task fires immediately, so costTime gains one second as soon as the
        // screen opens.
        timer.schedule(task, 0, 1000);
        // Index 0 is the first section header and setData() must not receive a header, so the
        // intro dialog is shown and postion steps on to the first question.
        if (postion == 0) {
            oneDoialog();
            postion++;
        }
        setData();
    }

    /**
     * Shows the non-cancelable intro for the first section. The option count is the length of the
     * JSON array in the next question's content, turned into Chinese numerals. It stays empty if
     * there is no next entry or the content does not parse.
     */
    private void oneDoialog() {
        AnswerStateTitleEntity data = (AnswerStateTitleEntity) list.get(postion);
        String answerCount = data.getType() == 1 ? "一个" : "多个";
        String optionCount = "";
        if (list.size() > postion + 1) {
            QuestionEntitiy questionEntitiy = (QuestionEntitiy) list.get(postion + 1);
            try {
                JSONArray contentJsonArray = new JSONArray(questionEntitiy.getContent());
                int count = contentJsonArray.length();
                optionCount = NumberUtils.numberToChinese(count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String message = "以下每道题有" + optionCount + "个备选答案，请从中选择" + answerCount + "最佳答案。\n\n特别提示：本部分在答题过程中可以回退，对已做作答试题可返回检查或者修改答案。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        // Colors the first occurrence of answerCount. Both possible values are two characters,
        // hence the fixed +2 end.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffff82a9), message.indexOf(answerCount), message.indexOf(answerCount) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonDialog dialog = new CommonDialog(mContext, data.getTitle(), spannableStringBuilder).setMessageGravity(Gravity.LEFT);
        dialog.setWidth(-1);
        dialog.setBtnOkName("知道了");
        dialog.setBtnNoName(null);
        dialog.setCancelableDialog(false);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // A single menu item with id Menu.FIRST + 1, which onOptionsItemSelected matches to open
        // the answer-state list screen.
        menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "答题情况")
                .setIcon(R.mipmap.ic_dt_home)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
            if (item.getItemId() == Menu.FIRST + 1) {
                startActivity(new Intent(mContext, MSimulateStateListActivity.class));
            }
            return super.onOptionsItemSelected(item);
        } finally {
            NBSActionInstrumentation.onOptionsItemSelectedExit();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            super.onClick(v);
            // btn_next, btn_previous and btn_submit are dispatched here too, even though
            // initListener only registers the video and image buttons.
            switch (v.getId()) {
                case R.id.btn_next:
                    // next() returns false only when postion is already the last list entry. A
                    // blocked section change still returns true.
                    if (!next()) {
                        CommonDialog dialog = new CommonDialog(mContext, "提示", "本题已是试卷的最后一题，如果您确定交卷，请点击下方\"交卷\"按钮结束考试");
                        dialog.setBtnOkName("知道了");
                        dialog.setBtnNoName(null);
                        dialog.show();
                    }
                    break;
                case R.id.btn_previous:
                    // previous() returns false only at index 0. Hitting a header shows its own
                    // dialog and still counts as true.
                    if (!previous())
                        XToastUtil.showError("已是第一题了");
                    break;
                case R.id.btn_submit:
                    try {
                        // A JSONException from building the answer array is only printed, so no
                        // dialog appears in that case.
                        submit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_video:
                    PlayDialog playDialog = new PlayDialog(mContext);
                    // The tag holds the video path assigned in setData() for the current question.
                    playDialog.show((String) v.getTag());
                    break;
                case R.id.btn_image:
                    // The single image path is wrapped in a one-item LocalMedia list and previewed
                    // from index 0.
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setMimeType("image");
                    localMedia.setPath((String) v.getTag());
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    localMediaList.add(localMedia);
                    PictureSelector.create(mContext).themeStyle(R.style.picture_default_style).
                            isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, localMediaList);
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }


    }


    /**
     * Jumps straight to the position carried by the event, skipping the section checks that next()
     * applies. setData() casts the entry, so the position must refer to a question, not a header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExamEvent event) {
        if (event.getCode() == EventKey.KEY_MSIMULATE_SELECT_POSTION) {
            postion = (int) event.getData();
            setData();
        }

    }

    /**
     * Every counter is reset first, so submitting again after a cancelled dialog does not
     * double-count.
     */
    private void submit() throws JSONException {
        multiError = 0;
        multiCorrect = 0;
        multiNum = 0;
        radioError = 0;
        radioCorrect = 0;
        radioNum = 0;
        score = 0;
        correctNumber = 0;
        answerNumber = 0;
        totalScore = 0;
        StringBuilder unfinished = new StringBuilder();
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof AnswerStateTitleEntity) {
                continue;
            }
            QuestionEntitiy entitiy = (QuestionEntitiy) list.get(i);
            // Only answered questions go into the JSON array, each as {id, myAnswer, isCorrect}.
            // Unanswered ones are listed in the warning text instead.
            if (!TextUtils.isEmpty(entitiy.getMyAnswer())) {
                totalScore += entitiy.getScore();
                answerNumber++;
                JSONObject object = new JSONObject();
                object.put("id", entitiy.getId());
                object.put("myAnswer", entitiy.getMyAnswer());
                // Correctness is plain string equality between the stored answer and the key, so a
                // multi-select answer must match the key's exact text.
                boolean isCorrect = TextUtils.equals(entitiy.getMyAnswer(), entitiy.getAnswer());

                // Type 1 counts as single choice; every other type is counted under multi.
                if (entitiy.getType() == 1) {
                    radioNum++;
                    radioCorrect += isCorrect ? 1 : 0;
                    radioError += isCorrect ? 0 : 1;
                } else {
                    multiNum++;
                    multiCorrect += isCorrect ? 1 : 0;
                    multiError += isCorrect ? 0 : 1;
                }
                if (isCorrect) {
                    score += entitiy.getScore();
                    correctNumber++;
                    object.put("isCorrect", true);
                } else {
                    object.put("isCorrect", false);
                }
                array.put(object);
            } else {
                // Records list index minus the entry's groupPos. For example, index 12 with
                // groupPos 1 is listed as 11.
                unfinished.append((i - entitiy.getGroupPos()) + ",");
            }
        }
        if (unfinished.length() > 0) {
            // Drops the trailing comma left by the append above.
            unfinished.delete(unfinished.length() - 1, unfinished.length());
        }
        score = getCalculateScore(score);
        HashMap map = new HashMap();
        map.put("answerJson", NBSJSONArrayInstrumentation.toString(array));
        map.put("chapterId", MSimulateGlobal.getInstance().getChapterId());
        // Percentage of answered questions that are correct, e.g. 15 of 20 gives 75.0. It is 0
        // when nothing was answered, which avoids dividing by zero.
        map.put("accuracy", answerNumber == 0 ? 0f : ((float) correctNumber / answerNumber) * 100f);
        map.put("answerNumber", answerNumber);
        map.put("beginTime", XDateUtil.getStringByFormat(startTime, "yyyy-MM-dd HH:mm:ss"));
        map.put("correctNumber", correctNumber);
        map.put("costTime", costTime);
        // Reports the question last shown; both values are null if no question was displayed.
        map.put("currentQuestion", data != null ? data.getId() : null);
        map.put("currentQuestionOrder", data != null ? data.getSort() : null);
        map.put("examType", 2);
        map.put("finishTime", XDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        map.put("questionNumber", topicCount);
        map.put("totalScore", score);
        // Integer division, so 5400 seconds is sent as 90.
        map.put("totalTime", totalTime / 60);
        map.put("userId", X.user().getUid());
        // Warns when some questions are unanswered. Here topicCount is greater than answerNum,
        // which is at least 0, so the division below never divides by zero.
        if (answerNum < topicCount) {
            // Truncated rather than rounded: 7 of 30 answered gives 23%.
            int percentage = (int) (answerNum * 100f / topicCount);
            String percentageStr = String.valueOf(percentage) + "%";
            SpannableStringBuilder sb = new SpannableStringBuilder("您当前已作答");
            sb.append(percentageStr);
            sb.append("的试题，还存在未答完的试题");
            sb.append(unfinished);
            // The prefix "您当前已作答" is six characters long, so the span from 6 covers exactly the
            // percentage text.
            sb.setSpan(new ForegroundColorSpan(0xffff82a9), 6, 6 + percentageStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CommonDialog dialog = new CommonDialog(mContext, "交卷提示", sb);
            // On this dialog the "no" button is labelled 我要交卷 and carries the listener that
            // continues to the next confirmation. The other button has no listener set here.
            dialog.setBtnNoName("我要交卷").setBtnOkName("暂不交卷").setNoOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        showSubmitRemind(map);
                    } finally {
                        NBSActionInstrumentation.onClickEventExit();
                    }

                }
            });
            dialog.show();
        } else {
            showSubmitRemind(map);
        }
    }


    /**
     * 换算成绩：80分及以下从220起算，80分以上每分计2分，最高380
     */
    private int getCalculateScore(int score) {
        // Fraction type 2 keeps the raw sum. Otherwise the sum is clamped to 0..120 and mapped,
        // e.g. 50 gives 270, 80 gives 300, 95 gives 330 and 120 gives 380. Both branches give 300
        // at 80, so the scale has no jump.
        if (MSimulateGlobal.getInstance().getFractionType() == 2){
            return score;
        }
        if (score<0)
            score = 0;
        if (score > 120)
            score = 120;
        if (score > 80) {
            score = 300 + (score - 80) * 2;
        } else {
            score = 220 + score;
        }
        return score;
    }

    /**
     * Second confirmation. Only its yes button proceeds, to submitData() with the prepared map.
     */
    private void showSubmitRemind(HashMap map) {
        CommonDialog dialog = new CommonDialog(mContext, "提示", "交卷以后不能再继续答题，您是否要交卷");
        dialog.setBtnOkName("我要交卷").setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setBtnNoName("暂不交卷").setYesOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    submitData(map);
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }


            }
        }).show();
    }

    /**
     * Third and final confirmation. On yes it posts the map through the doAnswer API while a
     * loading dialog is shown.
     */
    private void submitData(HashMap map) {
        CommonDialog dialog = new CommonDialog(mContext, "提示", "确认交卷吗").setBtnOkName("确认")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL).setBtnNoName("取消")
                .setYesOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            BaseApi.request(BaseApi.createApi(Api.class).doAnswer(map), new ObserverPack<CommonEntity>() {
                                @Override
                                public void onNext(CommonEntity entity) {
                                    // The results screen receives the request map plus the
                                    // per-type counters that submit() filled in before the dialogs
                                    // opened.
                                    startActivity(new Intent(mContext, MSimulateExamResultsActivity.class)
                                            .putExtra("data", map)
                                            .putExtra("radioNum", radioNum)
                                            .putExtra("radioCorrect", radioCorrect)
                                            .putExtra("radioError", radioError)
                                            .putExtra("multiNum", multiNum)
                                            .putExtra("fraction_type",MSimulateGlobal.getInstance().getFractionType())
                                            .putExtra("multiCorrect", multiCorrect)
                                            .putExtra("multiError", multiError).putExtra("answerNum", answerNum)
                                            .putExtra("topicCount", topicCount)
                                            .putExtra("totalScore", totalScore));
                                    // Saved exam progress is deleted only after the server accepts
                                    // the answers, and the screen then closes.
                                    MSimulateGlobal.delete();
                                    finish();
                                }

                                @Override
                                public void onError(Throwable ex) {
                                    // On failure only a toast is shown. Progress and screen state
                                    // remain, so the user can submit again.
                                    XToastUtil.showError(ex.getMessage());
                                }
                            }, CustomDialogUtil.showLoadDialog(mContext, "正在提交..."));
                        } finally {
                            NBSActionInstrumentation.onClickEventExit();
                        }


                    }
                });
        dialog.show();
    }


    private boolean next() {
        // Stops any audio attachment before changing question.
        AudioUtils.getInstance().stop();
        if (postion + 1 < list.size()) {
            postion++;
            // Landing on a header does not display it. checkFinish() either moves postion back or
            // opens the section-entry dialog.
            if (list.get(postion) instanceof AnswerStateTitleEntity) {
                checkFinish((AnswerStateTitleEntity) list.get(postion));
            } else {
                setData();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Moving back across a header is refused with a dialog, and postion is left unchanged.
     */
    private boolean previous() {
        AudioUtils.getInstance().stop();
        if (postion - 1 >= 0) {
            if (list.get(postion - 1) instanceof AnswerStateTitleEntity) {
                new CommonDialog(mContext, "提示", "题型间不可回退，请继续做完本部分试题").setMessageGravity(Gravity.CENTER)
                        .setBtnOkName("知道了").setBtnNoName(null).show();
            } else {
                postion--;
                setData();
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * postion must point at a question. It is written to the singleton here so a resumed session
     * reopens on this question.
     */
    private void setData() {
        data = (QuestionEntitiy) list.get(postion);
        MSimulateGlobal.getInstance().setCurrentTopicPos(postion);
        mTvTitle.setText(data.getSort() + "." + data.getTitle());
        // Types other than 1 and 2 leave the previous label in place.
        switch (data.getType()) {
            case 1:
                mTvTypeAndNum.setText(String.format("单选"));
                break;
            case 2:
                mTvTypeAndNum.setText(String.format("多选"));
                break;
        }
        // 附件：视频、图片、音频
        List<String> fileList = XUriUtil.getImagePathList(data.getFileUrl());
        // All three attachment buttons are hidden first so the previous question's attachments do
        // not linger. If a question has several files of one kind, the last one's path ends up in
        // the tag.
        mBtnVideo.setVisibility(View.GONE);
        mBtnImage.setVisibility(View.GONE);
        mBtnAudio.setVisibility(View.GONE);
        for (int i = 0; i < fileList.size(); i++) {
            if (XFileUtil.isVideo(fileList.get(i))) {
                mBtnVideo.setTag(fileList.get(i));
                mBtnVideo.setVisibility(View.VISIBLE);
            } else if (XFileUtil.isImage(fileList.get(i))) {
                mBtnImage.setVisibility(View.VISIBLE);
                mBtnImage.setTag(fileList.get(i));
            } else if (XFileUtil.isAudio(fileList.get(i))) {
                mBtnAudio.setVisibility(View.VISIBLE);
                mBtnAudio.setTag(fileList.get(i));
            }
        }
        mOptionsView.setData(data);
        // Every displayed question triggers a save, which persists time and answer count as the
        // user moves.
        save();
    }


    @Override
    public void onItemClick(OptionsView optionsView) {
        // answerNum changes only when a question goes from empty to answered (+1) or from answered
        // to empty (−1). Switching between two selections leaves it unchanged.
        if (TextUtils.isEmpty(data.getMyAnswer())) {
            if (!TextUtils.isEmpty(mOptionsView.getSelectAnswer())) {
                answerNum++;
            }
        } else {
            if (TextUtils.isEmpty(mOptionsView.getSelectAnswer()))
                answerNum--;
        }
        data.setMyAnswer(mOptionsView.getSelectAnswer());
        updateNumView();
    }

    /**
     * Example: answerNum 12 with topicCount 30 shows 12/30 and 18 remaining.
     */
    private void updateNumView() {
        mTvQuestionNumber.setText(String.format("题数：%d/%d问", answerNum, topicCount));
        mTvRemaining.setText(String.format("剩余：%d问", topicCount - answerNum));
    }

    Timer timer = new Timer();
    /**
     * run() executes on the Timer's background thread, so costTime is incremented there and the
     * label update is posted to the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            costTime++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvTimeRemaining.setText(XDateUtil.getSecondTimeDesc(totalTime - costTime));
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops the per-second task, which would otherwise keep running after
        // the screen is gone.
        timer.cancel();
        AudioUtils.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // save() runs before MSimulateGlobal.release(), so the latest cost time and answer count
        // are written first.
        super.onBackPressed();
        save();
        MSimulateGlobal.release();
    }

    /**
     * Called with postion on a section header. If the entry after the header is not a question,
     * next() runs again at once and the header is skipped. Both the answer count and "不能" are
     * highlighted, and the part number is groupPos + 1 in Chinese numerals.
     */
    private void showNext() {
        String optionCount = "";
        AnswerStateTitleEntity data = (AnswerStateTitleEntity) list.get(postion);
        String answerCount = data.getType() == 1 ? "一个" : "多个";
        if (list.size() > postion + 1) {
            if (!(list.get(postion + 1) instanceof QuestionEntitiy)) {
                next();
                return;
            }
            QuestionEntitiy questionEntitiy = (QuestionEntitiy) list.get(postion + 1);
            try {
                JSONArray contentJsonArray = new JSONArray(questionEntitiy.getContent());
                int count = contentJsonArray.length();
                optionCount = NumberUtils.numberToChinese(count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String message = "以下每道题有" + optionCount + "个备选答案，请从中选择" + answerCount + "最佳答案。\n\n特别提示：进入本部分试题后，您不能再返回前部分对试题进行查看，修改和作答。本部分在答题过程中可以回退，对已作答试题可返回检查或者修改答案\n\n您是否进入第" + NumberUtils.numberToChinese(data.getGroupPos() + 1) + "部分？";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffff82a9), message.indexOf(answerCount), message.indexOf(answerCount) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffff82a9), message.indexOf("不能"), message.indexOf("不能") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonDialog dialog = new CommonDialog(mContext, data.getTitle(), spannableStringBuilder)
                .setMessageGravity(Gravity.LEFT);
        dialog.setWidth(-1);
        dialog.setBtnOkName("是");
        dialog.setCancelableDialog(false);
        dialog.setNoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Answering 否 steps back onto the last question of the previous section. That
                    // question is still on screen, so setData() is not needed.
                    postion--;
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }


            }
        });
        dialog.setYesOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The chosen group is recorded before next() moves past the header to the
                    // section's first question.
                    MSimulateGlobal.getInstance().setCurrentGroup(data.getGroupPos());
                    next();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        }).setBtnNoName("否");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Looks up the section before this header (groupPos − 1). If any of its questions has an empty
     * answer, postion steps back off the header and a dialog explains that the section must be
     * finished first.
     */
    private void checkFinish(AnswerStateTitleEntity answerStateTitleEntity) {
        SimulationExamEntity examEntity = MSimulateGlobal.getInstance().getSimulationExamEntities().get(answerStateTitleEntity.getGroupPos() - 1);
        if (examEntity.getQuestionList() == null)
            return;
        boolean flag = false;
        for (int i = 0; i < examEntity.getQuestionList().size(); i++) {
            if (TextUtils.isEmpty(examEntity.getQuestionList().get(i).getMyAnswer())) {
                flag = true;
                break;
            }
        }
        if (flag) {
            postion--;
            new CommonDialog(mContext, "提示", "题型间不可回退，请继续做完本部分试题").setCancelableDialog(true).setMessageGravity(Gravity.CENTER)
                    .setBtnOkName("知道了").setBtnNoName(null).show();
        } else {
            showNext();
        }
    }


    /**
     * 保存数据，防止数据丢失
     */
    private void save() {
        // Writes the time and answer count into the singleton, then persists it. The current
        // position was already stored by setData().
        MSimulateGlobal.getInstance().setCostTime(costTime);
        MSimulateGlobal.getInstance().setAnswerNum(answerNum);
        MSimulateGlobal.save();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key hook below only wraps the normal super call with tracing calls
        // and changes no exam state.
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
        // Tracing marks the screen as started before the normal onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Tracing marks the screen as stopped. Exam state is saved elsewhere, not here.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
