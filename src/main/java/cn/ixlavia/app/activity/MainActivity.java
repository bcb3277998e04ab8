package cn.ixlavia.app.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.activity.mall.ActivityCommodityActivity;
import cn.ixlavia.app.activity.mall.AdvertisingDetailsActivity;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.activity.mall.VirtualDetailsActivity;
import cn.ixlavia.app.badges.IconBadgeNumManager;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.AgreementDialog;
import cn.ixlavia.app.fragment.HomeFragment;
import cn.ixlavia.app.fragment.MallFragment;
import cn.ixlavia.app.fragment.MyFragment;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.TabEntity;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.StatusBarUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.viewPager.XViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;

@YContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mTabLayout;
    private XViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    private String Itemtype;
    private String ids;
    private String type;
    private String types;
    private String apptype;
    private IconBadgeNumManager setIconBadgeNumManager;

    public static void startAction(Activity act, boolean finish, String Itemtype) {
        Intent intent = new Intent(act, MainActivity.class);
        intent.putExtra("Itemtype",Itemtype);
        act.startActivity(intent);
        if (finish) {
            act.finish();
        }
    }

    //  设置图标未读数
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                try {
                    Thread thread = new Thread(new Runnable() { //开始线程
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendIconNumNotification(count);
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 200) {
                sendIconNumNotification(count);

            }
        }
    };
    public int count = 1;

    @Override
    protected void initView() {
        mViewPager = (XViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        Itemtype = getIntent().getStringExtra("Itemtype");
        fragments = new ArrayList<>();
        addTabItem("备考", R.mipmap.ic_home_pre, R.mipmap.ic_home_nor, new HomeFragment());
        addTabItem("商城", R.mipmap.ic_mall_pre, R.mipmap.ic_mall_nor, new MallFragment());
        addTabItem("我的", R.mipmap.ic_mine_pre, R.mipmap.ic_mine_nor, new MyFragment());

        XFragmentPagerAdapter adapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setTabData(mTabEntities);
        new TabLayoutBindViewPager(mTabLayout, mViewPager);
        //按传入的 Itemtype 切换到对应页面
        if (Itemtype != null){
            mViewPager.setCurrentItem(Integer.parseInt(Itemtype));
        }

        //显示协议弹框
        if (!SPUtils.getSharedPreferences().getBoolean("MAIN_AGREEMENT", false)) {
            AgreementDialog agreementDialog = new AgreementDialog(mContext);
            agreementDialog.show();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusIconDark(this, false);
        NBSAppAgent.setUserIdentifier(X.user().getUid());
        XUpdate.newBuild(this)
                .updateUrl("http://updates.example/app/update.json")
                .update();
        getScheme();
        setIconBadgeNumManager = new IconBadgeNumManager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        BaseApi.request(BaseApi.createApi(WApi.class).getUserMessageAlreadyRead(X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                count = (Integer) entity.getData();
                if (fragments != null && fragments.size() > 0) {
                    MyFragment setNumber = (MyFragment) fragments.get(2);
                    setNumber.setNumber(count);
                }
                if (count > 0) {
                    mTabLayout.showMsg(3, count);
                } else {
                    mTabLayout.hideMsg(3);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        }, false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void addTabItem(String title, int selectedIcon, int unSelectedIcon, Fragment fragment) {
        mTabEntities.add(new TabEntity(title, selectedIcon, unSelectedIcon));
        fragments.add(fragment);
    }

    public void getScheme() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        System.out.println("scheme:" + scheme);
        if (uri != null) {
            uri.getHost();
            String dataString = intent.getDataString();
            Log.e("这里是返回的参数", dataString);

            uri.getQueryParameter("id");
            uri.getPath();
            uri.getEncodedPath();
            uri.getQuery();
            String idaa = dataString.replace("ymy://home?", "");
            String[] as = idaa.split("[&]");
            for (int i = 0; i < as.length; i++) {
                Log.e("内容", as[i]);
            }
            String[] ida = as[0].split("[=]");
            for (int i = 0; i < ida.length; i++) {
                ids = ida[1];

            }
            String[] ida1 = as[1].split("[=]");

            for (int i = 0; i < ida.length; i++) {
                type = ida1[1];
            }
            String[] ida2 = as[2].split("[=]");

            for (int i = 0; i < ida2.length; i++) {
                types = ida2[1];
            }
            String[] ida3 = as[3].split("[=]");
            for (int i = 0; i < ida3.length; i++) {
                apptype = ida3[1];
            }

            Log.e("type", type);
            if (type.equals("2")) {
                VirtualDetailsActivity.startAction(this, false, ids, "4");

            } else if (type.equals("1")) {

                CommodityDetailsActivity.startAction(this, false, ids, "1");


            } else if (type.equals("4")) {
                ActivityCommodityActivity.startAction(this, false, ids, types);

            } else if (type.equals("3")) {
                AdvertisingDetailsActivity.startAction(this, false, apptype, ids, types);

            }
        }
    }

    /**
     * 设置Icon上得到数字
     *
     * @param unreadCount 未读数量
     */
    private void sendIconNumNotification(int unreadCount) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        String channedId = null;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = createNotificationChannel();
            notificationManager.createNotificationChannel(notificationChannel);
            channedId = notificationChannel.getId();
        }
        try {
            Notification notification = new NotificationCompat.Builder(this, channedId)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("消息改变")
                    .setContentText("未读数量:" + unreadCount)
                    .setTicker("ticker")
                    .setAutoCancel(true)
                    .setNumber(unreadCount)
                    .build();

            notification = setIconBadgeNumManager.setIconBadgeNum(getApplication(), notification, unreadCount);
            notificationManager.notify(32154, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private static NotificationChannel createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel("test", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        return channel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == -1) {
            mTabLayout.setCurrentTab(1);
            mViewPager.setCurrentItem(1);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
