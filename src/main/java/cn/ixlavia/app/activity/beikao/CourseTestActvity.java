/*
 * Runs a chapter quiz whose questions come from a cached snapshot or, if there is none, from the
 * question-list API, and shows them one at a time through setData at index postion. examType 1 is
 * after-class practice: each answer is revealed at once along with its parsing view. examType 2 is
 * a mock exam with an on-screen countdown. A one-second Timer adds to costTime, and next, previous
 * and back each write the position, list and elapsed time to the cache under chapterId + examType
 * so the session can resume. submit tallies the answered questions, posts them, deletes that cache
 * entry and opens a result screen.
 */
package cn.ixlavia.app.activity.beikao;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.dialog.PlayDialog;
import cn.ixlavia.app.entity.QuestionEntitiy;
import cn.ixlavia.app.entity.exam.SaveExamEntity;
import cn.ixlavia.app.utils.AudioUtils;
import cn.ixlavia.app.utils.CacheUtil;
import cn.ixlavia.app.widget.AudioView;
import cn.ixlavia.app.widget.OptionsView;
import cn.ixlavia.app.widget.TopicParsingView;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@YContentView(R.layout.activity_course_test)
public class CourseTestActvity extends BaseActivity implements View.OnClickListener, OptionsView.OnItemClickListener {

    private TextView mBtnImage;
    /**
     * Taken from the "exam_unlock" extra, default true; when false and tryNum is positive, the
     * quiz ends early after tryNum questions and the trial result screen is opened instead of the
     * score screen.
     */
    private boolean examUnlock;
    private boolean isShare;
    private int examType = 1;//1课后练习，2模拟考试
    private ScrollView mScrollView;
    private TextView mBtnVideo;
    private AudioView mBtnAudio;
    private OptionsView mOptionsView;
    private TextView mBtnNext;
    private TextView mBtnPrevious;
    private TextView mBtnSubmit;
    private TextView mTvTypeAndNum;
    private TextView mTvTitle;
    private TextView mBtnPause;
    private String chapterId;
    private String title;
    private TopicParsingView mTopicParsingView;
    private boolean isCollection;
    private TextView mTvTime;
    QuestionEntitiy data;
    private boolean isPause;
    /**
     * Number of questions allowed before a forced submit in trial mode; -1 when the extra is
     * absent, which turns the limit off because the checks need tryNum > 0.
     */
    private int tryNum;

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTypeAndNum = findViewById(R.id.tv_type_and_num);
        mTopicParsingView = findViewById(R.id.topicParsingView);
        mBtnPause = findViewById(R.id.btn_pause);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnPrevious = findViewById(R.id.btn_previous);
        mBtnNext = findViewById(R.id.btn_next);
        mOptionsView = findViewById(R.id.optionsView);
        mTvTime = findViewById(R.id.tv_time);
        mBtnVideo = findViewById(R.id.btn_video);
        mBtnImage = findViewById(R.id.btn_image);
        mBtnAudio = findViewById(R.id.btn_audio);
        mScrollView = findViewById(R.id.scrollView);
        // The params object is kept so showToolHeight can change its bottomMargin and reassign it
        // to the same ScrollView.
        mScrollViewLp = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
    }

    @Override
    protected void initListener() {
        mBtnPause.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mOptionsView.setOnItemClickListener(this);
        mBtnVideo.setOnClickListener(this);
        mBtnImage.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu.FIRST + 1 is the id that onOptionsItemSelected matches; the title reflects
        // isCollection, and setCollection calls invalidateOptionsMenu so this method runs again
        // after each change.
        menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, isCollection ? "已收藏" : "收藏").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST + 1) {
            collection();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        chapterId = getIntent().getStringExtra("chapterId");
        examUnlock = getIntent().getBooleanExtra("exam_unlock", true);
        // Overrides the field's initial value of 1; with no extra, examType becomes 0, which
        // matches none of the type-1 or type-2 branches below.
        examType = getIntent().getIntExtra("examType", 0);
        tryNum = getIntent().getIntExtra("tryNum", -1);
        // Read as seconds: the countdown shows totalTime - costTime, and costTime grows by one
        // each second. submit reports it in minutes, so 3600 becomes 60, and the default 10
        // becomes 0 under integer division.
        totalTime = getIntent().getIntExtra("examTime", 10);
        isShare = getIntent().getBooleanExtra("isShare", false);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        if (examType == 1) {
            mBtnPause.setVisibility(View.GONE);
        }
        mOptionsView.setModel(examType);
        mTopicParsingView.setChapterId(chapterId);
        // getQuestion may finish synchronously from the cache, so the first tick (one second
        // later, then every second) and startTime both follow the loading call.
        getQuestion();
        timer.schedule(task, 1000, 1000);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pause:
                pause();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_previous:
                if (!previous())
                    XToastUtil.showError("已是第一题了");
                break;
            case R.id.btn_next:
                next();
                break;
            case R.id.btn_video:
                // The tag holds the last video path that setData found for the current question.
                new PlayDialog(mContext).show(((String) v.getTag()));
                break;
            case R.id.btn_image:
                // Wraps the stored image path in a one-item LocalMedia list so PictureSelector can
                // open it as an external preview starting at index 0.
                LocalMedia media = new LocalMedia();
                media.setMimeType("image/jpeg");
                media.setPath(((String) v.getTag()));
                List<LocalMedia> list = new ArrayList<>();
                list.add(media);
                PictureSelector.create(mContext)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(0, list);
                break;
        }
    }

    /**
     * 获取问题列表
     */
    private void getQuestion() {
        // A cached snapshot for this chapter and mode restores the session, so the network request
        // is skipped.
        if (readData()) {
            return;
        }
        BaseApi.request(BaseApi.createApi(Api.class).getQuestionList(chapterId, X.user().getUid()), new ObserverPack<CommonEntity<List<QuestionEntitiy>>>() {
            @Override
            public void onNext(CommonEntity<List<QuestionEntitiy>> entity) {

                // An empty list shows a non-cancelable dialog whose only button closes the
                // activity, because setData would fail on list.get(0) with nothing to show.
                if (entity.getData() != null) {
                    if (entity.getData().size() == 0) {
                        CommonDialog dialog = new CommonDialog(mContext, "提示", "当前题库还没有题目请稍后再试");
                        dialog.setCancelable(false);
                        dialog.setMessageGravity(Gravity.CENTER);
                        dialog.setYesOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        dialog.setBtnOkName("确定");
                        dialog.setBtnNoName(null);
                        dialog.setYesOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // The fetched questions are appended to the field list, and setData then shows
                    // the one at postion, which starts at 0 on a fresh load.
                    list.addAll(entity.getData());
                    mTvTypeAndNum.setVisibility(View.VISIBLE);
                    // The countdown text is shown only in mock-exam mode, the only mode in which
                    // the timer task updates it.
                    mTvTime.setVisibility(examType == 2 ? View.VISIBLE : View.GONE);
                    setData();
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext, "加载中..."));
    }

    /**
     * Cleared while a collect request is in flight, so repeated taps on the menu item are ignored
     * until the request succeeds or fails.
     */
    boolean isCollectionEnabled = true;

    private void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
        invalidateOptionsMenu();
    }

    /**
     * 收藏
     */
    private void collection() {
        // Without a current question there is no id to send, so the toggle does nothing.
        if (!isCollectionEnabled || data == null) {
            return;
        }
        isCollectionEnabled = false;
        // The menu and the question's collectStatus are flipped before the request is sent; "0"
        // marks a collected question, the same value setData checks when it restores the menu
        // state.
        setCollection(!isCollection);
        data.setCollectStatus(isCollection ? "0" : null);
        // The question and the new state are captured in final locals, so the failure path reverts
        // the status on the question that was toggled.
        final QuestionEntitiy collectItem = data;
        final boolean collected = isCollection;
        // Sends the question id, the constant 3, and 1 to collect or 0 to uncollect.
        BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(String.valueOf(data.getId()), 3, isCollection ? 1 : 0, X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                isCollectionEnabled = true;
            }

            @Override
            public void onError(Throwable e) {
                isCollectionEnabled = true;
                // On failure the menu flag and the item's status are flipped back, undoing the
                // earlier change.
                setCollection(!isCollection);
                collectItem.setCollectStatus(collected ? null : "0");
                XToastUtil.showError("收藏失败");
            }
        });
    }

    /**
     * 暂停作答
     */
    private void pause() {
        // While isPause is true the timer task stops adding to costTime, so paused time counts
        // neither toward the countdown nor toward the reported costTime.
        isPause = true;
        CommonDialog dialog = new CommonDialog(mContext, "暂停中", "请点击继续答题完成答题!")
                .setBtnNoName(null)
                .setBtnOkName("继续答题")
                .setYesOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueTo();
                    }
                });
        dialog.setNoOnClickListener(null);
        // The dialog cannot be dismissed with back or an outside tap, so the "continue" button is
        // the only way out, and it clears isPause.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void continueTo() {
        isPause = false;
    }

    /**
     * 交卷
     */
    private void submit() {
        // Nothing is submitted when there are no questions, so an empty load never posts a result.
        if (list == null || list.size() == 0) return;
        // The counters are fields so the success callback can pass them to ScoreActivity; they are
        // reset here because submit can run more than once, from the button, from next in trial
        // mode, or when time runs out.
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

        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                QuestionEntitiy data = list.get(i);
                // Only answered questions are counted or sent, so skipped questions add neither to
                // answerNumber nor to the scores.
                if (!TextUtils.isEmpty(data.getMyAnswer())) {
                    totalScore += data.getScore();
                    answerNumber += 1;
                    JSONObject object = new JSONObject();
                    object.put("id", data.getId());
                    object.put("myAnswer", data.getMyAnswer());
                    // An answer counts as correct only when its string equals the stored answer
                    // exactly; for multiple choice this means the whole option string must match.
                    boolean isCorrect = TextUtils.equals(data.getMyAnswer(), data.getAnswer());
                    // Type 1 is single choice; any other type is tallied under the multiple-choice
                    // counters.
                    if (data.getType() == 1) {
                        radioNum += 1;
                        radioCorrect += isCorrect ? 1 : 0;
                        radioError += isCorrect ? 0 : 1;
                    } else {
                        multiNum += 1;
                        multiCorrect += isCorrect ? 1 : 0;
                        multiError += isCorrect ? 0 : 1;
                    }

                    if (isCorrect) {
                        score += data.getScore();
                        correctNumber += 1;
                        object.put("isCorrect", true);
                    } else {
                        object.put("isCorrect", false);
                    }
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("answerJson", array.toString());
        map.put("chapterId", chapterId);
        // Accuracy is a percentage of answered questions, not of all questions: with 7 correct out
        // of 8 answered it is 87.5, and with none answered it is 0 instead of dividing by zero.
        map.put("accuracy", answerNumber == 0 ? 0f : (float) correctNumber / answerNumber * 100);
        map.put("answerNumber", answerNumber);
        map.put("beginTime", XDateUtil.getStringByFormat(startTime, "yyyy-MM-dd HH:mm:ss"));
        map.put("correctNumber", correctNumber);
        map.put("costTime", costTime);//花费时间
        // data is the question on screen at submit time and is recorded as the current question
        // and its sort order.
        map.put("currentQuestion", data != null ? data.getId() : null);
        map.put("currentQuestionOrder", data != null ? data.getSort() : null);
        map.put("examType", examType);
        map.put("finishTime", XDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        map.put("questionNumber", list.size());
        // The posted "totalScore" is the points earned, while the totalScore field passed to
        // ScoreActivity is the sum of points over answered questions; for example, with three
        // answered 5-point questions and two correct, 10 is posted and 15 is passed.
        map.put("totalScore", score);
        map.put("totalTime", totalTime / 60);
        map.put("userId", X.user().getUid());

        BaseApi.request(BaseApi.createApi(Api.class).doAnswer(map), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // The saved session for this chapter and mode is deleted only after a successful
                // post, so a failed submit can still be resumed.
                CacheUtil.delete(chapterId + examType);
                if (tryNum > 0 && !examUnlock) {
                    startActivity(new Intent(mContext, TrialResultActivity.class)
                            .putExtra("isShare", isShare)
                            .putExtra("id", chapterId)
                            .putExtra("examType", examType));
                } else {
                    startActivity(new Intent(mContext, ScoreActivity.class)
                            .putExtra("data", (Serializable) map)
                            .putExtra("radioNum", radioNum)
                            .putExtra("radioCorrect", radioCorrect)
                            .putExtra("radioError", radioError)

                            .putExtra("multiNum", multiNum)
                            .putExtra("multiCorrect", multiCorrect)
                            .putExtra("multiError", multiError)

                            .putExtra("totalScore", totalScore)
                            .putExtra("title", title)
                            .putExtra("chapterId", chapterId)
                            .putExtra("examType", examType)
                            .putExtra("exam_unlock", examUnlock)
                            .putExtra("examTime", totalTime)
                            .putExtra("isShare", isShare)
                    );
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext, "正在提交..."));
    }

    /**
     * Per-submit tallies: question counts by type, correct and wrong counts, points earned
     * (score), and points of answered questions (totalScore).
     */
    int radioNum;
    int radioCorrect;
    int radioError;
    int multiNum;
    int multiCorrect;
    int multiError;
    int score;
    int answerNumber;
    int correctNumber;
    int totalScore;
    int totalTime;
    /**
     * Wall-clock start in milliseconds, formatted as beginTime when submitting.
     */
    long startTime;
    //下一题
    private void next() {
        // Any playing question audio is stopped before the question changes.
        AudioUtils.getInstance().stop();
        // Advancing is blocked until an option is selected, in either phase.
        if (TextUtils.isEmpty(mOptionsView.getSelectAnswer())) {
            XToastUtil.showError("请先选择答案");
            return;
        }
        if (mBtnNext.getText().toString().equals("确认")) {
            setModle(examType);
            data.setMyAnswer(mOptionsView.getSelectAnswer());
            mBtnNext.setText("下一题");
            mOptionsView.setShowAnswer(true);
            if (examType == 1) {
                mOptionsView.setData(data);
            }
            // The confirmed answer is cached right away, so a resume after this point shows it as
            // answered.
            saveData(true);
            return;
        }
        saveData(true);
        mScrollView.scrollTo(0, 0);
        // In trial mode, reaching question tryNum (for example, index 2 when tryNum is 3) triggers
        // a submit.
        if (tryNum > 0 && (postion + 1) >= tryNum && !examUnlock) {
            submit();
        }
        if ((postion + 1) < list.size()) {
            postion++;
            setData();
            // In practice mode a multiple-choice question needs its own confirm step, so the
            // button label is reset for each new question.
            if (examType == 1) {
                if (data.getType() == 2) {
                    mBtnNext.setText("确认");
                } else {
                    mBtnNext.setText("下一题");
                }
            }
        } else {
            XToastUtil.showError("已是最后一题了");
        }
    }

    //上一题
    private boolean previous() {
        AudioUtils.getInstance().stop();
        mScrollView.scrollTo(0, 0);
        // Saves the session before moving back; with isNext false, an unconfirmed practice
        // multiple-choice selection is cleared first.
        updatePostion();
        if ((postion - 1) >= 0) {
            postion--;
            setData();
            return true;
        }
        return false;
    }

    /**
     * Zero-based index into list of the question on screen; it is also the position saved to and
     * restored from the cache.
     */
    int postion;
    /**
     * Replaced wholesale by the cached list in readData, so question objects and their myAnswer
     * values live in this list and in the snapshot.
     */
    ArrayList<QuestionEntitiy> list = new ArrayList<>();

    private void setData() {
        LogUtil.d("setData");
        data = list.get(postion);
        mTvTitle.setText(data.getSort() + "." + data.getTitle());
        // The collect menu follows each question's own status, so moving between questions updates
        // the title.
        setCollection(TextUtils.equals(data.getCollectStatus(), "0"));
        switch (data.getType()) {
            case 1:
                mTvTypeAndNum.setText(String.format("单选 %d/%d", (postion + 1), list.size()));
                break;
            case 2:
                mTvTypeAndNum.setText(String.format("多选 %d/%d", (postion + 1), list.size()));
                break;
        }
        // Each file URL is sorted into video, image or audio; if several share a kind, the last
        // one found sets the button's tag.
        List<String> imagePathList = XUriUtil.getImagePathList(data.getFileUrl());
        // Every media button is hidden first, so buttons from the previous question do not stay
        // visible.
        mBtnVideo.setVisibility(View.GONE);
        mBtnImage.setVisibility(View.GONE);
        mBtnAudio.setVisibility(View.GONE);
        for (int i = 0; i < imagePathList.size(); i++) {
            if (XFileUtil.isVideo(imagePathList.get(i))) {
                mBtnVideo.setTag(imagePathList.get(i));
                mBtnVideo.setVisibility(View.VISIBLE);
            } else if (XFileUtil.isImage(imagePathList.get(i))) {
                mBtnImage.setVisibility(View.VISIBLE);
                mBtnImage.setTag(imagePathList.get(i));
            } else if (XFileUtil.isAudio(imagePathList.get(i))) {
                mBtnAudio.setVisibility(View.VISIBLE);
                mBtnAudio.setTag(imagePathList.get(i));
            }
        }
        mOptionsView.setData(data);
        if (examType == 1) {
            mTopicParsingView.setData(data);
            // In practice mode the explanation appears only for questions that already have a
            // recorded answer.
            mTopicParsingView.setVisibility(TextUtils.isEmpty(data.getMyAnswer()) ? View.GONE : View.VISIBLE);
        } else {
            mTopicParsingView.setVisibility(View.GONE);
        }
    }

    /**
     * Applied when an answer is confirmed: practice reveals the parsing view, and the mock exam
     * keeps it hidden.
     */
    private void setModle(int examType) {
        switch (examType) {
            case 1:
                mTopicParsingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTopicParsingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Elapsed answering time in seconds, restored from the cache on resume and saved with every
     * snapshot.
     */
    long costTime = 0;
    /**
     * Latches after the first time-up, so the one-second task calls submit only once even though
     * it keeps running.
     */
    boolean isTimeUp;
    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so every view update is posted through runOnUiThread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isPause) {
                costTime += 1;
            }
            if (examType == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTime.setText(XDateUtil.secondToTime(totalTime - costTime));
                        // The check uses <=, so a resumed session whose costTime is already past
                        // totalTime submits on the first tick.
                        if (totalTime <= costTime && !isTimeUp) {
                            isTimeUp = true;
                            XToastUtil.showSuccess("考试已结束");
                            submit();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioUtils.release();
        // Stopping the task and the Timer ends the one-second callbacks when the activity is
        // destroyed.
        task.cancel();
        timer.cancel();
    }

    @Override
    public void onItemClick(OptionsView view) {
        // A single-choice tap records and reveals the answer at once; a multiple-choice tap only
        // stores the current selection and waits for "确认" in next.
        if (data.getType() == 1) {
            setModle(examType);
            data.setMyAnswer(mOptionsView.getSelectAnswer());
            mBtnNext.setText("下一题");
            mOptionsView.setShowAnswer(true);
            if (examType == 1) {
                mOptionsView.setData(data);
            }
        } else {
            data.setMyAnswer(mOptionsView.getSelectAnswer());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saving on back keeps the position and answers, so reopening this chapter and mode
        // resumes the quiz.
        saveData(false);
    }

    //更新位置
    private void updatePostion() {
        saveData(false);
    }

    private void saveData(boolean isNext) {
        if (data == null) {
            return;
        }
        // On back or previous (isNext false), a practice multiple-choice question still waiting
        // for "确认" has its selection blanked, so on resume readData sees an empty answer and shows
        // "确认" again.
        if (!isNext) {
            if (examType == 1) {
                if (data.getType() == 2 && mBtnNext.getText().toString().equals("确认")) {
                    list.get(postion).setMyAnswer("");
                }
            }
        }
        // The snapshot holds the index, the whole list with answers, and costTime; its key is the
        // chapter id joined to the mode, so chapter "12" in practice mode is stored under "121".
        SaveExamEntity saveExamEntity = new SaveExamEntity(postion, list);
        saveExamEntity.setCostTime(costTime);
        CacheUtil.saveObject(saveExamEntity, chapterId + examType);
    }

    private boolean readData() {
        // Returns true only when a snapshot exists for this key, which also skips the network load
        // in getQuestion.
        SaveExamEntity object = (SaveExamEntity) CacheUtil.readObject(chapterId + examType);
        if (object != null) {
            postion = object.getPostion();
            list = object.getList();
            mTvTypeAndNum.setVisibility(View.VISIBLE);
            costTime = object.getCostTime();
            mTvTime.setVisibility(examType == 2 ? View.VISIBLE : View.GONE);
            // The countdown text is set right away from the restored costTime, before the first
            // timer tick.
            mTvTime.setText(XDateUtil.secondToTime(totalTime - costTime));
            setData();
            if (examType == 1) {
                // In practice mode the button label is rebuilt from the saved answer: an
                // unanswered multiple-choice question needs "确认", and everything else shows "下一题".
                if (list.get(postion).getType() == 2 && TextUtils.isEmpty(list.get(postion).getMyAnswer())) {
                    mBtnNext.setText("确认");
                } else {
                    mBtnNext.setText("下一题");
                }
            } else {
                mBtnNext.setText("下一题");
            }
            return true;
        }

        return false;
    }

    RelativeLayout.LayoutParams mScrollViewLp;
    /**
     * Target bottom margin in pixels that showToolHeight animates the ScrollView toward or away
     * from.
     */
    int softKeyBoardHeight;
    /**
     * Last requested state; showToolHeight returns early when it is asked for the same state
     * again, so no animation repeats.
     */
    boolean isShow = false;


    /**
     * Animates the ScrollView's bottom margin from 0 up to softKeyBoardHeight when showing, or
     * back down when hiding, over 300 ms.
     */
    private void showToolHeight(boolean isShow) {
        if (this.isShow == isShow) return;
        this.isShow = isShow;
        ValueAnimator animator;
        if (isShow) {
            animator = ValueAnimator.ofInt(0, softKeyBoardHeight);
        } else {
            animator = ValueAnimator.ofInt(softKeyBoardHeight, 0);
        }
        animator.setDuration(300); // 动画时长
        animator.setStartDelay(0); // 设置启动前的延时
        // 动画的重复次数, 设置为-1代表设置动画可以无限次的播放
        animator.setRepeatCount(0); // 如果想无限循环播放动画 设置为-1
        // 动画播放的次数为infinite时,动画的方式,默认为ValueAnimator.RESTART(即从头播放),ValueAnimator.REVERSE为倒叙播放
        animator.setRepeatMode(ValueAnimator.RESTART);
        // 给 animator 添加 更新监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                // Writing the margin and reassigning the params on every frame makes the layout
                // apply the new value.
                mScrollViewLp.bottomMargin = curValue;
                mScrollView.setLayoutParams(mScrollViewLp);
            }
        });

        animator.start();
    }

}
