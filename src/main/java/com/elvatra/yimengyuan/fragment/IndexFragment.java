/*
 * Builds the home screen: a top bar whose left button shows the area name, a banner carousel, and
 * a grid of nine study shortcuts. The banner is filled first from the local database and then
 * replaced by a server response, and it is rebuilt on every onResume. The fragment listens on
 * EventBus from onCreate to onDestroy; an area-change event stores the area in MyApp, relabels the
 * button and sends the area's key id to the server. It also registers as a location listener and
 * starts the location service while building the view, then unregisters and stops it in onStop.
 */
package com.elvatra.yimengyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.LocationService;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.ErrorAnswerListActivity;
import com.elvatra.yimengyuan.activity.answer.SimulationAcitivity;
import com.elvatra.yimengyuan.activity.answer.StudyVideoActivity;
import com.elvatra.yimengyuan.activity.job.BannerDetailActivity;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.MemberEntity;
import com.elvatra.yimengyuan.model.OfflineactivitiesEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.elvatra.yimengyuan.model.factory.AdvsFactory;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.elvatra.yimengyuan.utils.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.db.XDB;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultList;
import com.yanyu.model.ToolBoxEntity;
import com.yanyu.view.FontIconView;
import com.yanyu.view.sample.XToolBoxView;
import com.yanyu.view.sliding.XSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.ex.DbException;
import org.xutils.x;

public class IndexFragment extends XFragment implements BDLocationListener {
    View view;
    FontIconView btn_left;
    XToolBoxView xtoolboxview;
    Intent intent;
    XSlidingPlayView xSlidingPlayView;
    /**
     * Backs the banner pages; the click handler indexes into it by page position, so it is
     * replaced together with the views each time the banner is rebuilt.
     */
    private List<OfflineactivitiesEntity> advsEntitys;
    private LocationService locationService;
    public static String areaName ;
    /**
     * Kept from onCreateContentView so that initSlidingPlayView, including its network callback
     * and later onResume calls, can inflate banner pages; it is null before the view is created.
     */
    private LayoutInflater mInflater = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so AreaEventBus
        // receives events for the whole life of the fragment, not only while it is visible.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        view = inflater.inflate(R.layout.fragment_index, null);
        initView();
        // The content view is only shown once the base fragment invokes this load callback.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });
        return view;
    }

    private void initView() {
        initTop();
        xSlidingPlayView = (XSlidingPlayView) view.findViewById(R.id.xSlidingPlayView);

        xSlidingPlayView.setNavPageResources(R.drawable.xy_circle_red_white, R.drawable.xy_circle_red_gray);
        xSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        initSlidingPlayView();

        xtoolboxview = new XToolBoxView(getActivity());
        ((LinearLayout) view.findViewById(R.id.vvvv)).addView(xtoolboxview);
        initXToolBoxView();
        // The location service is the one instance held by the application object. This fragment
        // registers itself on it before starting it, and onStop undoes both. Only view creation
        // starts it again, not onResume.
        locationService = ((MyApp) getActivity().getApplication()).locationService;
        //获取locationservice实例
        locationService.registerListener(this);
        //注册监听
        locationService.start();// 定位SDK

    }

    private void initTop() {
        btn_left = (FontIconView) view.findViewById(R.id.btn_left);
        FontIconView btn_right = (FontIconView) view.findViewById(R.id.btn_right);
        View top_cat = view.findViewById(R.id.top_cat);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        top_cat.setVisibility(View.VISIBLE);
        btn_right.setText(getString(R.string.ic_huodong));
        // This branch calls getArea_name() on MyApp's area entity without a null check, unlike
        // onResume. With no stored area name, a logged-in user's area is fetched by freshUser,
        // which overwrites the placeholder label when it succeeds.
        if (TextUtils.isEmpty(MyApp.getInstance().getAreaEntity().getArea_name())
                || TextUtils.equals(MyApp.getInstance().getAreaEntity().getArea_name(), "")) {

            if (UserFactory.isLogin()) {
                freshUser();
            }
            // The arrow is an icon-font glyph taken from a string resource and appended after the
            // text.
            btn_left.setIconText("选择地区" + getString(R.string.ic_arrow_down));
        } else {
            // Line breaks are stripped so the label stays on one line. onResume strips them too.
            btn_left.setIconText(MyApp.getInstance().getAreaEntity().getArea_name().replace("\n","") + getString(R.string.ic_arrow_down));
        }

        btn_left.setTextSize(17);
        btn_right.setTextSize(20);
        tv_title.setText(getString(R.string.app_name_all));
    }

    private void initXToolBoxView() {
        xtoolboxview.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The cases line up with the order in which entries are added to the list below.
                // For example, case 2 uses CLASS_ID_ZJLX for the zhangjielianxi entry, and case 5
                // uses CLASS_ID_MNKS for monikaoshi. Reordering either side alone sends taps to
                // the wrong screen.
                int pos = (int) v.getTag();

                switch (pos) {
                    case 0:
                        // Each case builds an Intent for the target screen and hands it to
                        // UserFactory.isLoginStartActiviry instead of calling startActivity
                        // itself.
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), SimulationAcitivity.class).putExtra("class_id", 5));
                        break;
                    case 1:
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), StudyVideoActivity.class).putExtra("type", 2));
                        break;
                    case 2:
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), SimulationAcitivity.class).putExtra("class_id", Const.CLASS_ID_ZJLX));
                        break;
                    case 3:
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), StudyVideoActivity.class).putExtra("type", 1));
                        break;
                    case 4:

                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), SimulationAcitivity.class).putExtra("class_id", 6));

                        break;
                    case 5:
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), SimulationAcitivity.class).putExtra("class_id", Const.CLASS_ID_MNKS));
                        break;
                    case 6:
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), SimulationAcitivity.class).putExtra("class_id", 9).putExtra("type", 1));

                        break;
                    case 7:
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), StudyVideoActivity.class).putExtra("type", 3));

                        break;
                    case 8:
                        UserFactory.isLoginStartActiviry(getActivity(), new Intent(getActivity(), ErrorAnswerListActivity.class));
                        break;
                }

                // Closes the tracing call opened at the start of the click handler; every case
                // falls through to it.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The variable numbers do not follow display order; only the order of the add calls
        // decides the position, and therefore the switch case, of each item.
        List<ToolBoxEntity> data = new ArrayList<ToolBoxEntity>();

        ToolBoxEntity toolBoxEntity8 = new ToolBoxEntity();
        toolBoxEntity8.setTitle("历年真题");
        toolBoxEntity8.setDrawable(getResources().getDrawable(R.mipmap.zt));
        data.add(toolBoxEntity8);
        ToolBoxEntity toolBoxEntity2 = new ToolBoxEntity();
        toolBoxEntity2.setTitle("应试教材");
        toolBoxEntity2.setDrawable(getResources().getDrawable(R.mipmap.jc));
        data.add(toolBoxEntity2);

        ToolBoxEntity toolBoxEntity3 = new ToolBoxEntity();
        toolBoxEntity3.setTitle(getString(R.string.zhangjielianxi));
        toolBoxEntity3.setDrawable(getResources().getDrawable(R.mipmap.lx));
        data.add(toolBoxEntity3);

        ToolBoxEntity toolBoxEntity6 = new ToolBoxEntity();
        toolBoxEntity6.setTitle("课程视频");
        toolBoxEntity6.setDrawable(getResources().getDrawable(R.mipmap.sp));
        data.add(toolBoxEntity6);

        ToolBoxEntity toolBoxEntity9 = new ToolBoxEntity();
        toolBoxEntity9.setTitle("课程测验");
        toolBoxEntity9.setDrawable(getResources().getDrawable(R.mipmap.kcjc));
        data.add(toolBoxEntity9);
        ToolBoxEntity toolBoxEntity5 = new ToolBoxEntity();
        toolBoxEntity5.setTitle(getString(R.string.monikaoshi));
        toolBoxEntity5.setDrawable(getResources().getDrawable(R.mipmap.kc));
        data.add(toolBoxEntity5);

        ToolBoxEntity toolBoxEntity7 = new ToolBoxEntity();
        toolBoxEntity7.setTitle("专家押题");
        toolBoxEntity7.setDrawable(getResources().getDrawable(R.mipmap.yt));
        data.add(toolBoxEntity7);


        ToolBoxEntity toolBoxEntity10 = new ToolBoxEntity();
        toolBoxEntity10.setTitle("全题视频");
        toolBoxEntity10.setDrawable(getResources().getDrawable(R.mipmap.qt));
        data.add(toolBoxEntity10);

        ToolBoxEntity toolBoxEntity11 = new ToolBoxEntity();
        toolBoxEntity11.setTitle("错题重考");
        toolBoxEntity11.setDrawable(getResources().getDrawable(R.mipmap.ck));
        data.add(toolBoxEntity11);


        xtoolboxview.setData(data);
    }

    private void initSlidingPlayView() {

        // Rebuilding starts from an empty carousel so that repeated calls from onResume do not
        // stack duplicate pages.
        xSlidingPlayView.removeAllViews();
        try {
            // The cached rows are shown at once so the carousel is not blank while the request
            // runs. A DbException is only logged, and the carousel then stays empty until the
            // network reply.
            advsEntitys = XDB.getDb().selector(OfflineactivitiesEntity.class).findAll();
            if (advsEntitys != null) {
                for (OfflineactivitiesEntity advsEntity : advsEntitys) {
                    View mPlayView = mInflater.inflate(R.layout.xy_play_view_item, null);
                    ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
                    x.image().bind(mPlayImage, UrlUtils.getUrlAll(advsEntity.getImg()));
                    xSlidingPlayView.addView(mPlayView);

                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A successful reply replaces both the list and the pages. Error and cancel do nothing, so
        // the cached pages stay. The reply is not written back to the database here.
        AdvsFactory.getOfflineactivities(new Callback<XResultList<OfflineactivitiesEntity>>() {
            @Override
            public void onSuccess(XResultList<OfflineactivitiesEntity> result) {

                // The list is reassigned before the views are rebuilt, so a click position always
                // matches an entry of the list shown.
                advsEntitys = result.data;
                xSlidingPlayView.removeAllViews();
                if (advsEntitys != null) {
                    for (OfflineactivitiesEntity advsEntity : advsEntitys) {
                        View mPlayView = mInflater.inflate(R.layout.xy_play_view_item, null);
                        ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
                        x.image().bind(mPlayImage, UrlUtils.getUrlAll(advsEntity.getImg()));
                        xSlidingPlayView.addView(mPlayView);
                    }
                }
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Playback starts on whatever pages exist now, meaning the cached ones, before the network
        // reply arrives.
        xSlidingPlayView.startPlay();
        // The scroll reset is posted so it runs after layout, keeping the page at the top once the
        // carousel content has changed height.
        xSlidingPlayView.post(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) view.findViewById(R.id.scrollview)).scrollTo(0, 0);
            }
        });

        xSlidingPlayView.setOnItemClickListener(new XSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The selected entry is handed to BannerDetailActivity through MyApp's shared
                // object slot rather than as an intent extra, so it must be set before the
                // activity starts.
                MyApp.getInstance().setObject(advsEntitys.get(position));
                startActivity(new Intent(getActivity(), BannerDetailActivity.class));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // On first display the banner is built twice: once from initView and again here. Each
        // resume reads the database and issues a network request.
        initSlidingPlayView();
        // The label is refreshed because the area may have changed while the fragment was not
        // visible; newline characters are stripped as in initTop.
        if (MyApp.getInstance().getAreaEntity() != null && !TextUtils.isEmpty(MyApp.getInstance().getAreaEntity().getArea_name())) {
            btn_left.setIconText(MyApp.getInstance().getAreaEntity().getArea_name().replace("\n","") + getString(R.string.ic_arrow_down));
        }
    }

    public void freshUser() {
        UserFactory.getUserInfo(getActivity(), new UserFactory.UserResult() {
            @Override
            public void success(XResult<UserEntity> userEntity) {
                if (userEntity.data != null && !TextUtils.isEmpty(userEntity.data.area_list_name)) {
                    // The last comma-separated segment is used as the area name; for "A,B,C" the
                    // stored name is "C", and a value without commas is used whole.
                    String[] name = userEntity.data.area_list_name.split(",");
                    AreaEntity areaEntity = new AreaEntity();
                    areaEntity.setArea_name(name[name.length - 1]);
                    MyApp.getInstance().setAreaEntity(areaEntity);
                    btn_left.setIconText(areaEntity.getArea_name().replace("\n","") + getString(R.string.ic_arrow_down));
                }
            }
        });
    }

    /**
     * 接收并处理地区更改 Eventbus
     *
     * @param areaEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AreaEventBus(AreaEntity areaEntity) {
        // Only events with action 1 are handled here; any other action value is ignored.
        if (areaEntity.getAction() == 1) {
            MyApp.getInstance().setAreaEntity(areaEntity);
            btn_left.setText(areaEntity.getName() + " " + getString(R.string.ic_arrow_down));
            MemberEntity memberEntity = new MemberEntity();
            // Only the area key id is set on a fresh MemberEntity before it is sent to
            // UserFactory.upDateUserInfo.
            memberEntity.areaid = areaEntity.getKey_id();
            UserFactory.upDateUserInfo(getActivity(), memberEntity);
        }

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
    }

    @Override
    public void onStop() {
        // Listening stops in onStop, but the service is restarted only when the view is created
        // again.
        locationService.unregisterListener(this); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
