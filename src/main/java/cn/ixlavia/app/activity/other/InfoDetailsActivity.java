/*
 * Loads one information article by the info_id intent extra and the current user id, then shows
 * its title, read count, HTML body and an optional sign-up button. initData fetches the entity
 * while a loading dialog shows, and showData fills the views. onClick returns early while itemData
 * is still null. Sign-up either opens a video screen for a result or takes an exam path, which is
 * free or goes through PayExamDialog. The button is hidden again when the video screen returns
 * RESULT_OK for request 101, or when an EventBus PayEntity arrives with PAY_SUCCESS. EventBus
 * registration starts in initView and ends in onDestroy.
 */
package cn.ixlavia.app.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.PayExamDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.other.InfoDetailsEntity;
import cn.ixlavia.app.utils.IntegralRecordUtil;
import cn.ixlavia.app.utils.RoundBackgroundColorSpan;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.WebUtils;
import com.elvatra.mvpframework.utils.XResUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.mob.utils.PayEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;

@YContentView(R.layout.activity_info_details)
public class InfoDetailsActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageView ivBack;
    private ImageView ivShare;
    private Button mBtnSignUp;
    private WebView mWebview;

    private TextView mTvTitle;
    private TextView mTvTime;
    /**
     * Null until the detail request returns data; showData and onClick both check it.
     */
    private InfoDetailsEntity itemData;
    private String id;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEvent gets PayEntity posts only
        // while the activity exists.
        EventBus.getDefault().register(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mWebview = (WebView) findViewById(R.id.webview);
        mBtnSignUp = (Button) findViewById(R.id.btn_signUp);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        TextView textView = findViewById(R.id.tv_title_name);
        textView.setText("资讯详情");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The activity is the listener for share and sign-up, and onClick tells them apart by view
        // id; the back button has its own listener.
        ivShare.setOnClickListener(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        mBtnSignUp.setOnClickListener(this);

    }

    /**
     * Fills every view from itemData; a null entity only shows an error toast and leaves the views
     * untouched.
     */
    private void showData() {
        if (itemData == null) {
            XToastUtil.showError("获取内容错误!");
            return;
        }

        String str;
        // Counts above 3000 get a trailing plus. For example, 3500 formats through read_num and
        // then has "+" appended, while exactly 3000 gets no plus.
        if (itemData.getViews() > 3000) {
            str = String.format(mContext.getString(R.string.read_num), itemData.getViews()) + "+";
        } else {
            str = String.format(mContext.getString(R.string.read_num), itemData.getViews());
        }

        // Tabs separate the creation time and the read count within one text view.
        mTvTime.setText(itemData.getCreateTime() + "\t\t\t\t\t" + str);
        if (itemData.getRoofPlacement() == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder("置顶");
            // The badge span covers only the badge text, from index 0 to its length. Because the
            // span is exclusive at both ends, the title appended after it stays unstyled.
            builder.setSpan(new RoundBackgroundColorSpan(mContext, XResUtil.getColor(mContext, R.color.colorAccent), Color.parseColor("#FFFFFF")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(itemData.getTitle());
            mTvTitle.setText(builder);
        } else {
            mTvTitle.setText(itemData.getTitle());
        }
        WebUtils.seWebSettingst(mWebview, itemData.getContent());

        // Adds an entry through IntegralRecordUtil with code 2 and the article id each time the
        // details are shown.
        IntegralRecordUtil.add(2, itemData.getId());
        // The button starts hidden and ends visible only when courseIs is 0, chapterInfoIs is
        // empty or "0", and courseType is neither empty nor "0". For example, courseIs 0,
        // chapterInfoIs "0" and courseType "1" leave it visible.
        mBtnSignUp.setVisibility(View.GONE);
        if (itemData.getCourseIs() == 0) {
            mBtnSignUp.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(itemData.getChapterInfoIs())&&!"0".equals(itemData.getChapterInfoIs())){
                // already bought: hide the sign-up button
                mBtnSignUp.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(itemData.getCourseType()) && !"0".equals(itemData.getCourseType())) {//（0.没有，1.视频，2.试卷）

        } else {
            mBtnSignUp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, and that null is passed to the
        // request as is.
        id = getIntent().getStringExtra("info_id");
        Observable<CommonEntity<InfoDetailsEntity>> observable = BaseApi.createApi(Api.class).getInformationdetails(id, X.user().getUid());
        // The loading dialog from CustomDialogUtil is handed to BaseApi.request together with the
        // observer.
        BaseApi.request(observable, new ObserverPack<CommonEntity<InfoDetailsEntity>>() {

            @Override
            public void onNext(CommonEntity<InfoDetailsEntity> entity) {
                // getData may be null; showData turns that case into a toast.
                itemData = entity.getData();
                showData();
            }

            @Override
            public void onError(Throwable e) {
                // On failure itemData stays null, so later clicks on share or sign-up do nothing.
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // The early return makes its own onClickEventExit call so that every enter is matched by
        // an exit.
        if (itemData == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_signUp) {
            // Compares courseType by string value: "1" goes to the video flow, "2" goes to the
            // exam flow, and "0" or any other value does nothing.
            switch (itemData.getCourseType()) {//（0.没有，1.视频，2.试卷）
                case "1": //视频
                    buyVideo();
                    break;
                case "2": //试卷
                    buyExam();
                    break;
                case "0":
                    break;
            }
        } else if (id == R.id.iv_share) {
            // The share dialog gets the article id, image and title from the loaded entity.
            ShareDialog dialog = new ShareDialog(mContext, itemData.getId(), itemData.getImage(), itemData.getTitle());
            dialog.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 matches the one buyVideo uses. Only RESULT_OK hides the button, so a
        // cancelled video screen leaves it visible.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            mBtnSignUp.setVisibility(View.GONE);
        }
    }

    private void buyVideo() {
        // String concatenation turns courseId into the string extra that the video screen
        // receives.
        startActivityForResult(new Intent(mContext, VideoActivity.class)
                .putExtra("courseId", itemData.getCourseId() + ""), 101);
    }

    private void buyExam() {
        // A real price of exactly 0 signs up directly without a dialog. Any other price opens
        // PayExamDialog with the price, the course id, 1, an empty string and the integral-pay
        // flag.
        if (itemData.getRealPrice() == 0) {
            //免费
            freeSignUp(itemData.getCourseId() + "");
        } else {
            PayExamDialog dialog = new PayExamDialog(mContext,
                    itemData.getRealPrice(), itemData.getCourseId() + "", 1, "", itemData.getIsIntegralPay());
            dialog.show();
        }
    }

    /**
     * Delivered on the main thread, so it may change the button's visibility; statuses other than
     * PAY_SUCCESS are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        switch (entity.getStatus()) {
            case PAY_SUCCESS:   //支付成功
                mBtnSignUp.setVisibility(View.GONE);
                break;
        }
    }

    private void freeSignUp(String id) {
        // Sends payExam with the course id, the article id, the fixed values 0, 2 and 1, and the
        // user id. Only a failure gives feedback, as a toast.
        BaseApi.request(BaseApi.createApi(Api.class).payExam(id, this.itemData.getId(), 0, 2, 1, X.user().getUid()), new ObserverPack<CommonEntity>() {

            @Override
            public void onNext(CommonEntity entity) {
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError("报名失败");
            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }

    private void buyPackage() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class setup is traced.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported first, and the default handling then decides the result.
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
