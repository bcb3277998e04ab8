/*
 * Course playback screen on top of AliyunPlayerActivity, with three tab pages under the player and
 * a footer of service, favourite, like, price, sign-up and write-notes controls. initData reads
 * the course id from the intent, builds the pages and asks VideoCourseUtil to load course details.
 * When EventBus delivers the detail-complete VideoEvent, showData fills the footer from the
 * inherited data field. Favourite and like flip their button first and flip it back if the request
 * fails. Sign-up either enrolls for free or opens PayDialog, and a PayEntity success marks success
 * and reloads details. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package cn.ixlavia.app.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.dialog.PayDialog;
import cn.ixlavia.app.event.VideoEvent;
import cn.ixlavia.app.fragment.VideoDetailsFragment;
import cn.ixlavia.app.fragment.VideoDirectoryFragment;
import cn.ixlavia.app.fragment.VideoTipsFragment;
import cn.ixlavia.app.utils.DbUtil;
import cn.ixlavia.app.utils.PriceUtil;
import cn.ixlavia.app.utils.VideoCourseUtil;

import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.TabEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.StatusBarUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.msdy.mob.utils.PayEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_video)
public class VideoActivity extends AliyunPlayerActivity {
    /**
     * Trace holder for the NBS instrumentation; no code in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

//    footer上控件
    private TextView mBtnKefu;
    private TextView mBtnCollection;
    private TextView mBtnGive;
    private TextView mTvPrice;
    private Button mBtnSignUp;
    private Button mTvWriteNotes;

    private CommonTabLayout mMCommonTabLayout;
    private ViewPager mMViewPager;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set only by a PAY_SUCCESS PayEntity event; freeSignUp posts such an event itself, so a free
     * sign-up sets it too, and onBackPressed then returns RESULT_OK.
     */
    private boolean success = false;
    private boolean isDownload;//列表进入的是否是离线播放
    /**
     * Read from the "video_name" extra and passed with the course id each time details are loaded.
     */
    private String collectName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Registering before super.onCreate means this activity can already receive events while
        // the base creation path runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusIconDark(this, false);
        // FLAG_SECURE blocks screenshots and stops the window from showing on non-secure displays
        // while a course plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        super.initView();
        mMCommonTabLayout = findViewById(R.id.mTabLayout);
        mMViewPager = findViewById(R.id.view_pager);
        // A limit of 3 with three pages keeps every page alive when switching tabs.
        mMViewPager.setOffscreenPageLimit(3);
        // The binder links tab selection and pager position; no reference to it is kept.
        new TabLayoutBindViewPager(mMCommonTabLayout, mMViewPager);

        mBtnKefu = findViewById(R.id.btn_kefu);
        mBtnCollection = findViewById(R.id.btn_collection);
        mBtnGive = findViewById(R.id.btn_give);
        mTvPrice = findViewById(R.id.tv_price);
        mBtnSignUp = findViewById(R.id.btn_signUp);
        mTvWriteNotes = findViewById(R.id.tv_writeNotes);
    }


    @Override
    protected void initListener() {
        super.initListener();
        mBtnKefu.setOnClickListener(this);
        mBtnCollection.setOnClickListener(this);
        mBtnGive.setOnClickListener(this);
        mTvPrice.setOnClickListener(this);
        mBtnSignUp.setOnClickListener(this);
        mTvWriteNotes.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        courseID = getIntent().getStringExtra("courseId");
        collectName = getIntent().getStringExtra("video_name");
        success = false;
        // The offline flag is handed to the shared VideoCourseUtil instance before details load,
        // so it applies to that load.
        isDownload = getIntent().getBooleanExtra("isDownload",false);
        VideoCourseUtil.getInstance().setDownloadEdit(isDownload);
        VideoTipsFragment tipsFragment = new VideoTipsFragment();
        Bundle bundle = new Bundle();
        // Only the tips page gets the course id as an argument; the other two pages get no
        // arguments.
        bundle.putString("courseId", courseID);
        tipsFragment.setArguments(bundle);
        // Call order sets the index of both the tab and its page, and setTabData runs only after
        // all three are added.
        addItem("目录", new VideoDirectoryFragment());
        addItem("心得", tipsFragment);
        addItem("详情", new VideoDetailsFragment());
        mMCommonTabLayout.setTabData(mTabEntities);
        XFragmentPagerAdapter pagerAdapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mMViewPager.setAdapter(pagerAdapter);
        LogUtil.d("init Data");
        // Loads asynchronously; the footer is filled only when the detail-complete VideoEvent
        // arrives in onEvent.
        VideoCourseUtil.getInstance().loadVideoDetails(mContext, courseID, collectName);
    }


    private void addItem(String title, Fragment fragment) {
        // Title and page are appended together, so tab i always matches page i.
        mTabEntities.add(new TabEntity(title, 0, 0));
        fragments.add(fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(VideoEvent event) {
        // The base handler runs first, then showData reads the inherited data for the
        // detail-complete code only.
        super.onEvent(event);
        // 课程详情加载完成
        if (event.getCode() == EventKey.KEY_COURSE_DETAIL_LODA_COMPLETE) {
            showData();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; without a payment success the result stays at Android's default,
        // RESULT_CANCELED.
        if (success) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        // Only PAY_SUCCESS is handled; the reload refreshes data so the next detail-complete event
        // redraws the footer as signed up.
        switch (entity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功");
                success = true;
                VideoCourseUtil.getInstance().loadVideoDetails(mContext, courseID, collectName);
                break;
        }
    }

    //填充数据
    private void showData() {
        // Clicks and events can come before details load, so a null data leaves the footer as it
        // is.
        if (data == null) {
            return;
        }
        // The pattern keeps at most two decimals with no trailing zeros, e.g. 19.9 shows "¥19.9",
        // 20.0 shows "¥20" and 9.999 rounds to "¥10".
        DecimalFormat decimalFormat = new DecimalFormat("¥#.##");
        mTvPrice.setText(PriceUtil.isFree(data.getRealPrice()) ? "免费" : decimalFormat.format(data.getRealPrice()));
        // Only the value 1 counts as selected; any other value shows the button unselected.
        mBtnCollection.setSelected(data.getIsCollect() == 1);
        mBtnGive.setSelected(data.getIsGive() == 1);
        // isSignUp 0 lets the user sign up and shows the price; any other value disables the
        // button, hides the price with INVISIBLE so its space stays, and shows write-notes.
        if (data.getIsSignUp() == 0) {
            mBtnSignUp.setEnabled(true);
            mBtnSignUp.setText("立即报名");
            mTvPrice.setVisibility(View.VISIBLE);
            mTvWriteNotes.setVisibility(View.GONE);
        } else {
            mBtnSignUp.setEnabled(false);
            mBtnSignUp.setText("已报名");
            mTvPrice.setVisibility(View.INVISIBLE);
            mTvWriteNotes.setVisibility(View.VISIBLE);
        }
        mAliyunVodPlayerView.setCoverUri(data.getCoverImg());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // Exit is still reported before the early return so every Enter call is matched.
        if (data == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_kefu:
                startActivity(new Intent(mContext, AnswerQuestionsActivity.class).putExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU));
                break;
            case R.id.btn_collection:
                // The button flips before the request; collection and give disable it while in
                // flight and flip it back on error.
                v.setSelected(!v.isSelected());
                collection();
                break;
            case R.id.btn_give:
                v.setSelected(!v.isSelected());
                give();
                break;

            case R.id.tv_price:
                break;
            case R.id.btn_signUp:
                // The same PriceUtil.isFree check that picked the price label chooses free
                // enrollment or payment here.
                if (PriceUtil.isFree(data.getRealPrice())) {
                    freeSignUp();
                } else {
                    buyVideo();
                }
                break;
            case R.id.tv_writeNotes:
                String courseName = data != null ? data.getName() : null;
                startActivity(new Intent(mContext, WriteNotesActivity.class)
                        .putExtra("courseId", courseID)
                        .putExtra("courseName", courseName));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void buyVideo() {
        int intregal = TextUtils.isEmpty(data.getIsIntegralPay() + "") ? 0 : data.getIsIntegralPay();
        PayDialog payDialog = new PayDialog(mContext, data.getRealPrice(), courseID, 1, intregal);
        payDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register in onCreate, and the database is closed when
        // the screen goes away.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //关闭数据库
        DbUtil.close();
    }

    private void collection() {
        // Disabling the button stops a second tap from starting another request before this one
        // answers.
        mBtnCollection.setEnabled(false);
        BaseApi.request(BaseApi.createApi(Api.class).courseCollect(courseID), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                mBtnCollection.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError("收藏失败");
                mBtnCollection.setSelected(!mBtnCollection.isSelected());
                mBtnCollection.setEnabled(true);
            }
        });
    }

    private void give() {
        mBtnGive.setEnabled(false);
        BaseApi.request(BaseApi.createApi(Api.class).courseGive(courseID), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                mBtnGive.setEnabled(true);
                // Posts the like state after the server accepts it, so other VideoEvent
                // subscribers can update their view.
                EventBus.getDefault().post(new VideoEvent(EventKey.KEY_COURSE_GIVE, Boolean.valueOf(mBtnGive.isSelected())));
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError("点赞失败");
                mBtnGive.setSelected(!mBtnGive.isSelected());
                mBtnGive.setEnabled(true);
            }
        });
    }

    private void freeSignUp() {
        // The shared loading dialog is passed as the third argument and covers the request.
        BaseApi.request(BaseApi.createApi(Api.class).payVideo(data.getId(), 2, 1, 0, null),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        // The local flag is updated and the footer redrawn at once; the posted
                        // PAY_SUCCESS then reaches this activity's own onEvent, which sets success
                        // and reloads details.
                        data.setIsSignUp(1);
                        showData();
                        PayEntity payEntity = new PayEntity();
                        payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                        EventBus.getDefault().post(payEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showError("报名失败");
                    }
                },
                CustomDialogUtil.showLoadDialog(mContext));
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
        // These lifecycle hooks only report start, stop, resume, restart and key presses to the
        // NBS agent around the super calls.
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
