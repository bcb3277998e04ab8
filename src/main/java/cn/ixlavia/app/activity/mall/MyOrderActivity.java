/*
 * Shows the user's orders as seven tabs: all, awaiting payment, awaiting shipment, awaiting
 * receipt, completed, cancelled, and refund or return. Each tab is a ViewPager page holding an
 * OrderFragment built with its index as a string. The screen can open on the tab named by the
 * "type" extra, and it fetches per-status counts for the current user to badge tabs 1 to 3. It
 * registers with EventBus in onCreate and unregisters in onDestroy. A sticky AddressEvent
 * refetches the counts and, when its message is "holder-refresh", first clears the current tab's
 * badge. The "Itemtype" extra decides what back navigation does.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.fragment.mall.OrderFragment;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.widget.MsgView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * The order of these titles fixes each tab's index. That index is also passed to OrderFragment
     * and used for badges: 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt.
     */
    private String[] mTitles = {"全部订单", "待付款", "待发货","待收货","已完成","已取消","退款/退货"};
    private SlidingTabLayout mSlindingTabLayout;
    private ViewPager mViewPager;
    MyPagerAdapter myPagerAdapter;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String type;
    private String Itemtype;


    /**
     * type is a tab index as a decimal string, so "2" opens the third tab, and null keeps the
     * first. An itemtype of "2" makes back navigation open MainActivity.
     */
    public static void startAction(Activity activity, boolean finishSelf,String type,String itemtype) {
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("Itemtype", itemtype);
        activity.startActivity(intent);
        if (finishSelf) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Because the subscriber is sticky, an AddressEvent posted earlier is delivered as soon as
        // this registers.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
         Itemtype = getIntent().getStringExtra("Itemtype");
        mSlindingTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.xViewPager);
        mViewPager.addOnPageChangeListener(this);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        mSlindingTabLayout.setViewPager(mViewPager);
        type = getIntent().getStringExtra("type");
        // With no extra the first tab stays selected; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if(type != null){
            int type2 = Integer.parseInt(type);
            mViewPager.setCurrentItem(type2);
        }
        // Counts arrive later through the callback; the badge views of tabs 1 to 3 are tinted
        // below when the layout provides them.
        getOrderNumber();
        MsgView msgTab1 = mSlindingTabLayout.getMsgView(1);
        MsgView msgTab2 = mSlindingTabLayout.getMsgView(2);
        MsgView msgTab3 = mSlindingTabLayout.getMsgView(3);
        if (msgTab1 != null) {
            msgTab1.setBackgroundColor(Color.parseColor("#FF82A9"));
            msgTab2.setBackgroundColor(Color.parseColor("#FF82A9"));
            msgTab3.setBackgroundColor(Color.parseColor("#FF82A9"));
        }
        mSlindingTabLayout.setMsgMargin(0, 20, 30);

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selecting a page only reports to the tracing agent; tab content comes from the pager
     * adapter.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Requests counts for the user from X.user().getUid() and shows a badge only for a positive
     * count. For example, waitePay 3 shows 3 on tab 1, while 0 leaves that tab's badge as it was.
     * Badges are removed only through hideOrderNumber.
     */
    public void getOrderNumber() {
        BaseApi.request(BaseApi.createApi(MApi.class).getGoodsNum(X.user().getUid()), new ObserverPack<CommonEntity<OrderBean>>() {
            @Override
            public void onNext(CommonEntity<OrderBean> orderBeanCommonEntity) {
                int waitePay = orderBeanCommonEntity.getData().getWaitePay();
                if (waitePay > 0) {
                    mSlindingTabLayout.showMsg(1, waitePay);
                }
                int waiteSend = orderBeanCommonEntity.getData().getWaiteSend();
                if (waiteSend > 0) {

                    mSlindingTabLayout.showMsg(2, waiteSend);
                }
                int waiteReceiving = orderBeanCommonEntity.getData().getWaiteReceiving();
                if (waiteReceiving > 0) {
                    mSlindingTabLayout.showMsg(3, waiteReceiving);
                }

            }
        },false);
    }

    /**
     * position is a tab index as used by the sliding tab layout; its badge is hidden whatever
     * count it showed.
     */
    public void hideOrderNumber(int position) {
        mSlindingTabLayout.hideMsg(position);
    }

    /**
     * Pages follow mTitles: the count is its length and getItem builds a new OrderFragment for
     * each index. FragmentPagerAdapter calls getItem only when the fragment manager holds no
     * fragment for that position yet.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return OrderFragment.newInstance(String.valueOf(position));
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy, pairing the register in onCreate so the activity
        // receives no events once destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * super.onBackPressed runs first, then Itemtype picks what follows. null calls finish, "2"
     * starts MainActivity passing true and Itemtype, and any other value adds nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
       if (Itemtype == null){
           finish();
       }else if (Itemtype.equals("2")){
           MainActivity.startAction(this,true,Itemtype);
       }
    }
    /**
     * Runs on the main thread. event.getMsg() must not be null, since equals is called on it. The
     * selected tab's badge is hidden before the counts are refetched, so only positive new counts
     * bring badges back.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(AddressEvent event) {
        if (event.getMsg().equals("holder-refresh")) {
            hideOrderNumber(mSlindingTabLayout.getCurrentTab());
        }
        getOrderNumber();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the tracing agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart and resume are bracketed by begin and end reports around the super calls.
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
        // The state monitor is told about start and stop before the super calls run.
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
