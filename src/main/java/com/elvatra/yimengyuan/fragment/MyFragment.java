/*
 * Builds the personal page: a grid of entry buttons, the user's name and portrait, and a cached
 * resume state. User data comes from UserFactory through addData and is drawn by showData. The
 * resume state comes from ResumeFactory through showResume and is only read when the resume button
 * is clicked. Both are fetched again in onResume and when MemberEntity, ResumeEntity or UserEntity
 * events arrive on the EventBus, which is registered in onCreate and released in onDestroy. Clicks
 * go to activities: most go through UserFactory.isLoginStartActiviry, while some open bundled HTML
 * pages in WebPageModule or plain info screens directly.
 */
package com.elvatra.yimengyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.apicloud.WebPageModule;
import com.elvatra.yimengyuan.activity.collect.CollectActivity;
import com.elvatra.yimengyuan.activity.job.ApplyJobActivity;
import com.elvatra.yimengyuan.activity.job.RedPackActivity;
import com.elvatra.yimengyuan.activity.my.MyIntegralActivity;
import com.elvatra.yimengyuan.activity.my.MyVideoActivity;
import com.elvatra.yimengyuan.activity.my.StudyActivity;
import com.elvatra.yimengyuan.activity.resume.EditResumeActivity;
import com.elvatra.yimengyuan.activity.resume.ResumeDetailActivity;
import com.elvatra.yimengyuan.activity.user.AboutUsActivity;
import com.elvatra.yimengyuan.activity.user.AdviceActivity;
import com.elvatra.yimengyuan.activity.user.UnbundlingActivity;
import com.elvatra.yimengyuan.activity.user.UpdatePwdActivity;
import com.elvatra.yimengyuan.activity.user.UserInfoActivity;
import com.elvatra.yimengyuan.activity.user.VersionActivity;
import com.elvatra.yimengyuan.model.MemberEntity;
import com.elvatra.yimengyuan.model.ResumeEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.elvatra.yimengyuan.model.factory.ResumeFactory;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.elvatra.yimengyuan.view.TextImgView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.XResult;
import com.yanyu.view.round.XRoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyFragment extends XFragment implements View.OnClickListener {

    private View view;
    private TextView tv_mobile;
    private XRoundImageView round_image;
    private TextImgView bt_collect, bt_resume, bt_job, bt_advice, bt_unbundling, bt_changepsd, bt_version, bt_ask, bt_redpack, bt_tj;

    /**
     * Holds the latest user from a fetch or a UserEntity event. showData falls back to the
     * app-wide user when this is null.
     */
    private UserEntity userEntity;
    /**
     * Static, so one value is shared by every instance and outlives the fragment. It is written
     * only by the showResume callback.
     */
    public static ResumeEntity resumeEntity;
    private ImageOptions options;
    protected TextImgView btCar;
    protected LinearLayout linearLayout;
    protected TextImgView btOrder;
    protected TextImgView btComment;
    protected TextImgView btVideo;
    protected TextImgView btAddress;

    protected TextImgView btIntegral;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * initView must come before addData, because showData, reached from addData's callback, writes
     * to tv_mobile and round_image.
     */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, null);
        initView();
        addData();
        showResume();
        this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });
        return view;
    }

    private void initView() {
        // The default portrait is shown both while the image loads and when it fails to load.
        // Animated GIFs are not played.
        options = new ImageOptions.Builder().setIgnoreGif(true).setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.userpicture_default).setFailureDrawableId(R.mipmap.userpicture_default).build();
        bt_collect = (TextImgView) view.findViewById(R.id.bt_collect);
        bt_redpack = (TextImgView) view.findViewById(R.id.bt_redpack);
        bt_resume = (TextImgView) view.findViewById(R.id.bt_resume);
        bt_job = (TextImgView) view.findViewById(R.id.bt_job);
        bt_changepsd = (TextImgView) view.findViewById(R.id.bt_changepsd);
        bt_version = (TextImgView) view.findViewById(R.id.bt_version);
        bt_ask = (TextImgView) view.findViewById(R.id.bt_ask);
        bt_advice = (TextImgView) view.findViewById(R.id.bt_advice);
        bt_unbundling = (TextImgView) view.findViewById(R.id.bt_unbundling);
        bt_tj = (TextImgView) view.findViewById(R.id.bt_tj);

        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        round_image = (XRoundImageView) view.findViewById(R.id.round_image);

        bt_collect.setOnClickListener(this);
        bt_redpack.setOnClickListener(this);
        bt_resume.setOnClickListener(this);
        bt_job.setOnClickListener(this);
        bt_changepsd.setOnClickListener(this);
        bt_version.setOnClickListener(this);
        bt_ask.setOnClickListener(this);
        bt_advice.setOnClickListener(this);
        bt_unbundling.setOnClickListener(this);
        bt_tj.setOnClickListener(this);
        round_image.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);

        btCar = (TextImgView) view.findViewById(R.id.bt_car);
        btCar.setOnClickListener(this);
        btOrder = (TextImgView) view.findViewById(R.id.bt_order);
        btOrder.setOnClickListener(this);
        btComment = (TextImgView) view.findViewById(R.id.bt_comment);
        btComment.setOnClickListener(this);
        btVideo = (TextImgView) view.findViewById(R.id.bt_video);
        btVideo.setOnClickListener(this);
        btAddress = (TextImgView) view.findViewById(R.id.bt_address);
        btAddress.setOnClickListener(this);

        // The unbundling button keeps its click listener but starts out hidden.
        bt_unbundling.setVisibility(View.GONE);

        btIntegral = (TextImgView) view.findViewById(R.id.bt_integral);
        btIntegral.setOnClickListener(this);

    }

    /**
     * The result's data replaces userEntity even when it is null. showData then uses the app-wide
     * user in that case.
     */
    private void addData() {
        UserFactory.getUserInfo(getActivity(), new UserFactory.UserResult() {
            @Override
            public void success(final XResult<UserEntity> useEntity) {
                userEntity = useEntity.data;
                showData();
            }
        });
    }

    /**
     * Only stores the result in the static resumeEntity and updates no view. The resume button
     * decides its target from this value at click time.
     */
    public void showResume() {
        ResumeFactory.getMyResumeState(getActivity(), new ResumeFactory.oResult() {
            @Override
            public void success(final ResumeEntity data) {
                resumeEntity = data;
            }
        });
    }

    private void showData() {

        if (userEntity == null) {
            userEntity = MyApp.getInstance().getUser_2();
        }

        // The three label cases are: logged in with an empty name shows a prompt to set one,
        // logged in with a name shows the name, and logged out shows a login prompt.
        if (UserFactory.isLogin()) {
            if (TextUtils.isEmpty(userEntity.name)) {
                tv_mobile.setText("设置用户名");
            } else {
                tv_mobile.setText(userEntity.name);
            }
        } else {
            tv_mobile.setText("请登录");
        }
        // The portrait is bound whatever the login state, using the options built in initView.
        x.image().bind(round_image, userEntity.portrait, options);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MemberEventBus(MemberEntity code) {
        addData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ResumeEventBus(ResumeEntity code) {
        showResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserEventBus(UserEntity code) {
        this.userEntity = code;
        showData();
        showResume();
    }

    @Override
    public void onResume() {
        // Fetching on every resume means name or portrait changes made in a launched activity
        // appear when the user returns to this page.
        super.onResume();
        addData();
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, so every case, including ids
        // with no case, is recorded.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.round_image:
            case R.id.tv_mobile:
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // The avatar and the name label share this case and both open UserInfoActivity.
                UserFactory.isLoginStartActiviry(getActivity(), intent);
                break;
            case R.id.bt_redpack:
                Intent intent1 = new Intent(getActivity(), RedPackActivity.class);
                UserFactory.isLoginStartActiviry(getActivity(), intent1);
                break;
            case R.id.bt_video:
                Intent intentVideo = new Intent(getActivity(), MyVideoActivity.class);
                UserFactory.isLoginStartActiviry(getActivity(), intentVideo);
                break;

            case R.id.bt_tj:
                Intent intent2 = new Intent(getActivity(), StudyActivity.class);
                UserFactory.isLoginStartActiviry(getActivity(), intent2);
                break;
            case R.id.bt_collect:
                Intent intent3 = new Intent(getActivity(), CollectActivity.class);
                UserFactory.isLoginStartActiviry(getActivity(), intent3);
                break;
            case R.id.bt_integral:
                Intent intentIntegral = new Intent(getActivity(), MyIntegralActivity.class);
                UserFactory.isLoginStartActiviry(getActivity(), intentIntegral);
                break;
            case R.id.bt_resume:
                Intent intent4;
                // A null resumeEntity, either because no resume was found or because the state has
                // not arrived yet, opens the editor. Otherwise the detail screen opens with the
                // "my resume" title.
                if (resumeEntity == null) {//没有简历
                    intent4 = new Intent(getActivity(), EditResumeActivity.class);
                } else {
                    intent4 = new Intent(getActivity(), ResumeDetailActivity.class);
                    intent4.putExtra("title", getString(R.string.my_resume));
                }
                UserFactory.isLoginStartActiviry(getActivity(), intent4);
                break;
            case R.id.bt_job:
                Intent intent5 = new Intent(getActivity(), ApplyJobActivity.class);
                UserFactory.isLoginStartActiviry(getActivity(), intent5);
                break;

            case R.id.bt_comment:

                // The comment, cart, order and address entries each open a bundled asset HTML
                // page, passed to WebPageModule through the startUrl extra, and skip the
                // isLoginStartActiviry route.
                startActivity(new Intent(getActivity(), WebPageModule.class)
                        .putExtra("startUrl", "file:///android_asset/widget/html/title/titPingjia.html"));
                break;
            case R.id.bt_car:

                startActivity(new Intent(getActivity(), WebPageModule.class)
                        .putExtra("startUrl", "file:///android_asset/widget/html/title/titCart.html"));
                break;
            case R.id.bt_order:

                startActivity(new Intent(getActivity(), WebPageModule.class)
                        .putExtra("startUrl", "file:///android_asset/widget/html/title/titOrder.html"));
                break;
            case R.id.bt_address:

                startActivity(new Intent(getActivity(), WebPageModule.class)
                        .putExtra("startUrl", "file:///android_asset/widget/html/title/titAddress.html"));
                break;
            case R.id.bt_ask:
                // About, advice, version and unbundling use plain startActivity, without the
                // isLoginStartActiviry route.
                Intent intent6 = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent6);
                break;
            case R.id.bt_advice:
                Intent intent7 = new Intent(getActivity(), AdviceActivity.class);
                startActivity(intent7);
                break;
            case R.id.bt_version:
                Intent intent8 = new Intent(getActivity(), VersionActivity.class);
                startActivity(intent8);
                break;
            case R.id.bt_changepsd:
                Intent intent9 = new Intent(getActivity(), UpdatePwdActivity.class);
                UserFactory.isLoginStartActiviry(getActivity(), intent9);
                break;
            case R.id.bt_unbundling:
                Intent intent10 = new Intent(getActivity(), UnbundlingActivity.class);
                startActivity(intent10);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, balancing the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
