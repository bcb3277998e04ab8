/*
 * Loads a user's saved notes or wrong questions for one chapter and lets them step through the
 * items one at a time with answers shown. They can also remove the current item, star it, and open
 * its attached video or image. initData reads the intent extras and picks one of two fetches by
 * show_type; each fetch fills list and calls setData, which draws the item at postion into the
 * title, counter, media buttons, options and parsing views. next, previous and the delete observer
 * move or clamp postion and then call setData again, so postion has to stay a valid index of list.
 * The star state lives in isCollection, and the menu label is rebuilt from it through
 * invalidateOptionsMenu.
 */
package cn.ixlavia.app.activity.beikao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.dialog.PlayDialog;
import cn.ixlavia.app.entity.QuestionEntitiy;
import cn.ixlavia.app.event.ExamEvent;
import cn.ixlavia.app.utils.AudioUtils;
import cn.ixlavia.app.widget.AudioView;
import cn.ixlavia.app.widget.OptionsView;
import cn.ixlavia.app.widget.TopicParsingView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.GlideEngine;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 错题考试
 */
@YContentView(R.layout.activity_course_test)
public class WrongTopicTestActivity extends BaseActivity implements View.OnClickListener, OptionsView.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * View references bound once in initView and reused by setData and the click handler.
     */
    private AudioView mBtnAudio;
    private TextView mBtnImage;
    private TextView mBtnNext;
    private TextView mBtnPause;
    private TextView mBtnPrevious;
    private TextView mBtnSubmit;
    private TextView mBtnVideo;
    private OptionsView mOptionsView;
    private ScrollView mScrollView;
    private TextView mTvTime;
    private TextView mTvTitle;
    private TextView mTvTypeAndNum;
    private TopicParsingView mTopicParsingView;

    /**
     * The question on screen, assigned only by setData from list at postion; it stays null until a
     * fetch succeeds, which is why collection() checks it.
     */
    QuestionEntitiy data;
    /**
     * Items fetched for the chapter in the order the server returns them; postion indexes into it
     * and a successful remove shrinks it.
     */
    List<QuestionEntitiy> list = new ArrayList<>();
    private String chapterId;
    /**
     * Whether the current question is starred; onCreateOptionsMenu reads it to label menu item 2.
     */
    private boolean isCollection;
    /**
     * Blocks a second collect request while one is pending; collection() clears it and both
     * request callbacks set it back.
     */
    boolean isCollectionEnabled = true;
    /**
     * 当前题目的位置
     */
    int postion;
    /**
     * 默认滚动条高度
     */
    int mScrollViewDefaultHeight;
    /**
     * 1 笔记  2 错题
     */
    private int showType;

    /**
     * Binds every view the screen uses and hides the time label; OptionsView is put into its mode
     * 3 before any data reaches it.
     */
    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTypeAndNum = findViewById(R.id.tv_type_and_num);
        mTopicParsingView  = findViewById(R.id.topicParsingView);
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
        mTvTime.setVisibility(View.GONE);
        mOptionsView.setModel(3);
    }

    /**
     * All buttons route to onClick and option taps to onItemClick; the audio button gets no
     * listener here.
     */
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
        // Item id 2 is the collect toggle matched in onOptionsItemSelected, and its label follows
        // isCollection.
        menu.add(Menu.NONE, 2, Menu.NONE, isCollection ? "已收藏" : "收藏").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Instrumentation enter and exit calls bracket the handling, and the super call keeps the
        // default behaviour for other items.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == 2) {
            collection();
        }
        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    @Override
    protected void initData() {
        // chapterId feeds both fetches and the parsing view; show_type defaults to 1, so a missing
        // extra loads notes.
        chapterId = getIntent().getStringExtra("chapterId");
        showType = getIntent().getIntExtra("show_type", 1);
        setTitle(getIntent().getStringExtra("title"));
        mTopicParsingView.setChapterId(chapterId);
        // Only 1 and 2 start a fetch; any other value leaves the list empty and nothing is shown.
        switch (showType) {
            case 1:
                getNote();
                break;
            case 2:
                getQuestion();
                break;
        }
        // Pause is hidden and the submit button becomes the remove button; this runs at once,
        // before the fetch returns.
        mBtnPause.setVisibility(View.GONE);
        mBtnSubmit.setText("移除");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_submit:// 移除
                delete();
                break;
            case R.id.btn_previous:// 上一题
                if (!previous()) {
                    XToastUtil.showError("已是第一题了");
                }
                break;
            case R.id.btn_next:// 下一题
                if (!next()) {
                    XToastUtil.showError("已是最后一题了");
                }
                break;
            case R.id.btn_video:// 视频
                // The video and image buttons carry their file path in the view tag, which setData
                // assigns when it makes the button visible.
                new PlayDialog(mContext).show((String) v.getTag());
                break;
            case R.id.btn_image:// 图片
                // The single image path is wrapped in a one-item list so the picture library's
                // external preview opens it at index 0, with saving from the preview turned off.
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("image");
                localMedia.setPath((String) v.getTag());
                List<LocalMedia> selectList = new ArrayList<>();
                selectList.add(localMedia);
                PictureSelector.create(mContext)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(0, selectList);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fetches the wrong-question list for the chapter and current user behind a loading dialog. A
     * null data field does nothing; an empty list shows a notice whose only button closes the
     * screen; otherwise the items are appended and setData shows index 0, since postion starts at
     * 0.
     */
    private void getQuestion() {
        BaseApi.request(BaseApi.createApi(Api.class).getQuestionErrorList(chapterId, X.user().getUid()), new ObserverPack<CommonEntity<List<QuestionEntitiy>>>() {

            @Override
            public void onNext(CommonEntity<List<QuestionEntitiy>> entity) {
                if (entity.getData() != null) {
                    if (entity.getData().size() == 0) {
                        // Not cancelable and with the second button name set to null, so the OK
                        // button that calls finish is the only way out.
                        CommonDialog dialog = new CommonDialog(mContext, "提示", "当前题库还没有题目请稍后再试");
                        dialog.setCancelable(false);
                        dialog.setMessageGravity(Gravity.CENTER);
                        dialog.setYesOnClickListener(v -> finish());
                        dialog.setBtnOkName("确定");
                        dialog.setBtnNoName(null);
                        dialog.setYesOnClickListener(v -> finish());
                        dialog.show();
                        return;
                    }
                    list.addAll(entity.getData());
                    mTvTypeAndNum.setVisibility(View.VISIBLE);
                    mTopicParsingView.setVisibility(View.VISIBLE);
                    setData();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the error message as a toast; the screen stays
                // empty.
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext, "加载中..."));
    }

    /**
     * Same flow as getQuestion, but against the note list endpoint.
     */
    private void getNote() {
        BaseApi.request(BaseApi.createApi(Api.class).getQuestionNoteList(chapterId, X.user().getUid()), new ObserverPack<CommonEntity<List<QuestionEntitiy>>>() {

            @Override
            public void onNext(CommonEntity<List<QuestionEntitiy>> entity) {
                if (entity.getData() != null) {
                    if (entity.getData().size() == 0) {
                        CommonDialog dialog = new CommonDialog(mContext, "提示", "当前题库还没有题目请稍后再试");
                        dialog.setCancelable(false);
                        dialog.setMessageGravity(Gravity.CENTER);
                        dialog.setYesOnClickListener(v -> finish());
                        dialog.setBtnOkName("确定");
                        dialog.setBtnNoName(null);
                        dialog.setYesOnClickListener(v -> finish());
                        dialog.show();
                        return;
                    }
                    list.addAll(entity.getData());
                    mTvTypeAndNum.setVisibility(View.VISIBLE);
                    mTopicParsingView.setVisibility(View.VISIBLE);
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
     * 设置收藏状态
     *
     * @param collection
     */
    private void setCollection(boolean collection) {
        // Invalidating the menu makes Android call onCreateOptionsMenu again, which redraws the
        // label from the new flag.
        isCollection = collection;
        invalidateOptionsMenu();
    }

    /**
     * 收藏
     */
    private void collection() {
        // Returns while a request is pending or before any question has loaded.
        if (!isCollectionEnabled || data == null)
            return;
        isCollectionEnabled = false;
        // The question and its old status are captured so onError restores that same question even
        // if the user has moved to another one meanwhile.
        final QuestionEntitiy question = data;
        final String oldCollectStatus = data.getCollectStatus();
        // The star is flipped before the request is sent. If the request fails, onError flips it
        // back and restores the question's collect status.
        setCollection(!isCollection);
        data.setCollectStatus(isCollection ? "0" : null);
        // Sends the question id, the fixed argument 3, and 1 to star or 0 to unstar, taken from
        // the flag that was already flipped.
        BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(String.valueOf(data.getId()), 3, isCollection ? 1 : 0, X.user().getUid()), new ObserverPack<CommonEntity>() {

            @Override
            public void onNext(CommonEntity entity) {
                isCollectionEnabled = true;
            }

            @Override
            public void onError(Throwable e) {
                isCollectionEnabled = true;
                // Reverses the flip on the star and puts back the captured question's saved
                // status.
                setCollection(!isCollection);
                question.setCollectStatus(oldCollectStatus);
                XToastUtil.showError("收藏失败");
            }
        });
    }

    /**
     * 移除
     */
    private void delete() {
        // Disabled until the delete observer re-enables it in either callback, so the same item
        // can't be removed twice.
        mBtnSubmit.setEnabled(false);
        switch (showType) {
            case 1:// 笔记
                // The remove endpoint follows show_type, notes for 1 and wrong questions for 2,
                // each with the current question id and a fixed 0.
                BaseApi.request(BaseApi.createApi(Api.class).deleteNote(data.getId(), 0, X.user().getUid()), deleteObserver, CustomDialogUtil.showLoadDialog(mContext));
                break;
            case 2:// 错题
                BaseApi.request(BaseApi.createApi(Api.class).deleteWrong(data.getId(), 0, X.user().getUid()), deleteObserver, CustomDialogUtil.showLoadDialog(mContext));
                break;
        }
    }

    /**
     * Shared by both remove requests. On success it drops the item at postion, then either ends
     * the session or shows the item that now sits at a valid index.
     */
    ObserverPack<CommonEntity> deleteObserver = new ObserverPack<CommonEntity>() {
        @Override
        public void onNext(CommonEntity entity) {
            super.onNext(entity);
            list.remove(postion);
            mBtnSubmit.setEnabled(true);
            if (list.size() == 0) {
                // When the last item goes, an ExamEvent is posted on the default EventBus and a
                // non-cancelable notice closes the screen on OK.
                EventBus.getDefault().post(new ExamEvent(EventKey.KEY_DELETE_WRONG_TOPIC));
                CommonDialog dialog = new CommonDialog(mContext, "提示", showType == 1 ? "已经没有笔记了!" : "已经没有错题了！");
                dialog.setCancelable(false);
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setYesOnClickListener(v -> finish());
                dialog.setBtnOkName("确定");
                dialog.setBtnNoName(null);
                dialog.show();
                return;
            }
            // Clamp example: removing index 2 of three items leaves size 2, so postion becomes 1.
            // Removing from the middle keeps postion, which then points at the following item.
            if (postion >= list.size()) {
                postion = list.size() - 1;
            }
            setData();
        }

        @Override
        public void onError(Throwable e) {
            mBtnSubmit.setEnabled(true);
            XToastUtil.showError(e.getMessage());
        }
    };

    /**
     * 下一题
     */
    private boolean next() {
        // Scrolls to the top and stops audio even when already on the last item. Returns false
        // only when postion is the last index, for example postion 4 with five items.
        mScrollView.scrollTo(0, 0);
        AudioUtils.getInstance().stop();
        if (postion + 1 < list.size()) {
            postion += 1;
            setData();
            return true;
        }
        return false;
    }

    /**
     * 上一题
     */
    private boolean previous() {
        // Same steps as next, in reverse; it returns false only at postion 0.
        mScrollView.scrollTo(0, 0);
        AudioUtils.getInstance().stop();
        if (postion - 1 >= 0) {
            postion -= 1;
            setData();
            return true;
        }
        return false;
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Expects postion to be a valid index of list; every caller ensures this before calling.
        data = list.get(postion);
        // The title shows the question's sort value and title joined by a dot, for example
        // "3.title".
        mTvTitle.setText(data.getSort() + "." + data.getTitle());
        // Re-derives the star from the new question so the menu label follows navigation.
        setCollection(TextUtils.equals(data.getCollectStatus(), "0"));
        // Types other than 1 and 2 leave the counter text of the previous question in place.
        switch (data.getType()) {
            case 1:// 单选题
                // The counter is one-based: postion 0 of five items reads "1/5".
                mTvTypeAndNum.setText(String.format("单选 %d/%d", postion + 1, list.size()));
                break;
            case 2:// 多选题
                mTvTypeAndNum.setText(String.format("多选 %d/%d", postion + 1, list.size()));
                break;
        }
        List<String> listPath = XUriUtil.getImagePathList(data.getFileUrl());
        // Media buttons are hidden first and then shown per attachment. When several files share a
        // kind, the last one's path ends up in the tag.
        mBtnVideo.setVisibility(View.GONE);
        mBtnImage.setVisibility(View.GONE);
        mBtnAudio.setVisibility(View.GONE);
        for (int i = 0; i < listPath.size(); i++) {
            if (XFileUtil.isVideo(listPath.get(i))) {
                mBtnVideo.setTag(listPath.get(i));
                mBtnVideo.setVisibility(View.VISIBLE);
            } else if (XFileUtil.isImage(listPath.get(i))) {
                mBtnImage.setVisibility(View.VISIBLE);
                mBtnImage.setTag(listPath.get(i));
            } else if(XFileUtil.isAudio(listPath.get(i))){
                mBtnAudio.setVisibility(View.VISIBLE);
                mBtnAudio.setTag(listPath.get(i));
            }
        }
        mOptionsView.setData(data);
        // Show-answer is turned on for every question, right after the options receive the data.
        mOptionsView.setShowAnswer(true);
        mTopicParsingView.setData(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared audio player when the screen goes away; next and previous only stop
        // it.
        AudioUtils.release();
    }

    @Override
    public void onItemClick(OptionsView itemView) {
        // Keeps the chosen answer on the list entry, so it stays with that question across
        // navigation; nothing here sends it to the server.
        list.get(postion).setMyAnswer(itemView.getSelectAnswer());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's setup runs inside the trace.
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
        // The remaining lifecycle overrides only wrap the superclass call with instrumentation
        // hooks and change no behaviour.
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
