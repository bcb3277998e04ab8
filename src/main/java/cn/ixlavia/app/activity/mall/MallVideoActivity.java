/*
 * Shows one mall video course on top of the inherited player screen, with three tabs below it and
 * buttons for support, collect, like, sign-up and notes. initData reads the course id, name and
 * download flag from the Intent, builds the tabs and asks VideoCourseUtil to load the details.
 * When a VideoEvent reports that loading is complete, showData fills the price and the button
 * states from the inherited `data`. Collect and like flip their button first and flip it back if
 * the request fails. A paid sign-up opens PayDialog, and a free one calls the server directly. A
 * PayEntity with PAY_SUCCESS, from either path, reloads the details so the page shows the new
 * sign-up state.
 */
package cn.ixlavia.app.activity.mall;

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
import cn.ixlavia.app.activity.video.AliyunPlayerActivity;
import cn.ixlavia.app.activity.video.WriteNotesActivity;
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
public class MallVideoActivity extends AliyunPlayerActivity {

    public NBSTraceUnit _nbs_trace;
    private CommonTabLayout mMCommonTabLayout;
    private ViewPager mMViewPager;
    private TextView mBtnKefu;
    private TextView mBtnCollection;
    private TextView mBtnGive;
    private TextView mTvPrice;
    private Button mBtnSignUp;
    private Button mTvWriteNotes;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String collectName;
    /**
     * Copied into VideoCourseUtil in initData; false when the Intent has no "isDownload" extra.
     */
    private boolean isDownload;//是否为下载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Registration comes before super.onCreate, so both onEvent subscribers are in place
        // before any work the base class starts there; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusIconDark(this, false);
        //禁止截屏和录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        super.initView();
        mMCommonTabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        mMViewPager = (ViewPager) this.findViewById(R.id.view_pager);
        // A limit of 3 is more than the two other pages, so all three tab fragments stay alive and
        // switching tabs does not recreate them.
        mMViewPager.setOffscreenPageLimit(3);
        new TabLayoutBindViewPager(mMCommonTabLayout, mMViewPager);

        mBtnKefu = (TextView) this.findViewById(R.id.btn_kefu);
        mBtnCollection = (TextView) this.findViewById(R.id.btn_collection);
        mBtnGive = (TextView) this.findViewById(R.id.btn_give);
        mTvPrice = (TextView) this.findViewById(R.id.tv_price);
        mBtnSignUp = (Button) this.findViewById(R.id.btn_signUp);
        mTvWriteNotes = (Button) this.findViewById(R.id.tv_writeNotes);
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
        // courseID is an inherited field; the tips tab, the details load, the payment dialog and
        // WriteNotesActivity all read it from here.
        courseID = getIntent().getStringExtra("courseId");
        collectName = getIntent().getStringExtra("video_name");
        isDownload = getIntent().getBooleanExtra("isDownload",false);
        VideoCourseUtil.getInstance().setDownloadEdit(isDownload);
        VideoTipsFragment videoTipsFragment = new VideoTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseID);
        videoTipsFragment.setArguments(bundle);

        // The order of these calls sets the tab order, and the tab index and the fragment index
        // must match for TabLayoutBindViewPager.
        addItem("目录", new VideoDirectoryFragment());
        addItem("心得", videoTipsFragment);
        addItem("详情", new VideoDetailsFragment());

        // This must run after the addItem calls, because the tab layout reads the entity list as
        // it is at this moment.
        mMCommonTabLayout.setTabData(mTabEntities);

        XFragmentPagerAdapter xFragmentPagerAdapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mMViewPager.setAdapter(xFragmentPagerAdapter);

        LogUtil.d("init Data");
        VideoCourseUtil.getInstance().loadMallVideoDetails(mContext, courseID, collectName);
    }

    /**
     * Appends to both lists together so that tab titles and pages stay the same length and in the
     * same order; the two zeros are the selected and unselected icon ids.
     */
    private void addItem(String name, Fragment fragment) {
        mTabEntities.add(new TabEntity(name, 0, 0));
        fragments.add(fragment);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent event) {
        // The player base class handles the event first; this subclass only reacts to the
        // details-loaded code.
        super.onEvent(event);
        if (event.getCode() == EventKey.KEY_COURSE_DETAIL_LODA_COMPLETE) {
            showData();
        }
    }

    /**
     * Every other payment status is ignored. Reloading, rather than patching `data` locally, picks
     * up the sign-up state and price that the server now reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PayEntity entity) {

        switch (entity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功");
                VideoCourseUtil.getInstance().loadMallVideoDetails(mContext, courseID, collectName);
                break;
        }
    }

    private void showData() {
        // `data` stays null until the details have loaded, so a call before then leaves the views
        // unchanged.
        if (data == null) {
            return;
        }

        // Up to two decimals, with trailing zeros dropped: 12.50 shows as "¥12.5", 12.00 as "¥12",
        // and 9.999 rounds to "¥10".
        DecimalFormat df = new DecimalFormat("¥#.##");

        mTvPrice.setText(PriceUtil.isFree(data.getRealPrice()) ? "免费" : df.format(data.getRealPrice()));

        // Only the value 1 counts as collected or liked; 0 or any other value leaves the button
        // unselected.
        mBtnCollection.setSelected(data.getIsCollect() == 1);
        mBtnGive.setSelected(data.getIsGive() == 1);
        // 0 means not signed up, and any other value is treated as signed up. INVISIBLE, unlike
        // GONE, keeps the price's space in the layout so the buttons do not shift.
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
        // Every click is ignored until the details have loaded. The exit hook must run on this
        // early return as well as at the end.
        if (data == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_kefu: {
                startActivity(new Intent(mContext, AnswerQuestionsActivity.class)
                        .putExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU));
            }
            break;
            case R.id.btn_collection: {
                // The selection flips before the request is sent; collection() flips it back if
                // the request fails.
                v.setSelected(!v.isSelected());
                collection();
            }
            break;
            case R.id.btn_give: {
                v.setSelected(!v.isSelected());
                give();
            }
            break;
            case R.id.btn_signUp: {
                // The same price test that showData uses decides between registering straight away
                // and opening the payment dialog.
                if (PriceUtil.isFree(data.getRealPrice())) {
                    freeSignUp();
                } else {
                    buyVideo();
                }
            }
            break;
            case R.id.tv_writeNotes: {
                String companyName = null;
                if (null != data){
                    companyName = data.getName();
                }
                startActivity(new Intent(mContext, WriteNotesActivity.class)
                        .putExtra("courseId", courseID)
                        .putExtra("courseName",companyName)
                );
            }
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void buyVideo() {

        // Defaults to 0 and otherwise takes the course's integral-pay flag; it is passed to
        // PayDialog together with the price, the course id and the constant 1.
        int payWay = 0;
        if (!TextUtils.isEmpty(data.getIsIntegralPay() + "")) {
            payWay = data.getIsIntegralPay();
        }

        PayDialog dialog = new PayDialog(mContext, data.getRealPrice(), courseID, 1, payWay);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events posted after the screen closes no
        // longer reach it.
        EventBus.getDefault().unregister(this);
        DbUtil.close();
    }

    private void collection() {
        // The button stays disabled while the request is in flight, so repeated taps cannot send
        // overlapping toggles. Both callbacks enable it again.
        mBtnCollection.setEnabled(false);
        BaseApi.request(BaseApi.createApi(Api.class).courseCollect(courseID), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                mBtnCollection.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError("收藏失败");
                // Undoes the optimistic flip made in onClick, so the button again matches the
                // server state.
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
                // Other subscribers receive the new like state, read from the button after the
                // successful toggle.
                EventBus.getDefault().post(new VideoEvent(EventKey.KEY_COURSE_GIVE, mBtnGive.isSelected()));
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
        // The loading dialog from CustomDialogUtil is handed to the request together with the
        // observer.
        BaseApi.request(BaseApi.createApi(Api.class).payVideo(data.getId(), 2, 1, 0, null),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {

                        // Marks the course as signed up and redraws the buttons at once. The
                        // PAY_SUCCESS posted next also reaches this activity's own onEvent, which
                        // then reloads the details from the server.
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
                }, CustomDialogUtil.showLoadDialog(mContext));
    }

    /**
     * Each lifecycle override below wraps the super call in begin/end instrumentation hooks and
     * adds no other behaviour.
     */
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
