/*
 * Lists the signed-in user's shipping addresses, lets them mark one as the default, and, when
 * opened with type "1", returns a tapped address to the caller over EventBus. initView builds the
 * RecyclerView and adapter and wires the holder's default-address callback. initData loads the
 * address page from the server into both the list field and the adapter, so holder positions index
 * straight into list. Any AddressEvent reaching onGetStickyEvent reloads the data, including
 * events this activity posts itself. The remaining lifecycle overrides only bracket the superclass
 * calls with tracing hooks.
 */
package cn.ixlavia.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.mall.AddressBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.ShipAddressHolder;
import cn.ixlavia.app.holder.ShoppingCartHolder;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_address)
public class ShipAddressActivity extends BaseActivity implements ShipAddressHolder.onPositonListener {
    public NBSTraceUnit _nbs_trace;

    /**
     * Shares its rows with list; a position reported by ShipAddressHolder is used as an index into
     * list.
     */
    XRecyclerViewAdapter mAdaptr;
    private RecyclerView mRecyclerView;

    private ShoppingCartHolder shoppingCartHolder;
    /**
     * Holds the intent extra at first, which startAction does not set; after a load it is "2" if
     * the server reports any addresses and "3" otherwise. It is passed on when opening
     * AddAddressActivity.
     */
    private String addresstype;
    /**
     * The fromType given to startAction; onPositon acts only when it equals "1".
     */
    private String type;
    /**
     * Replaced on every successful load, not appended to, so it always mirrors the last server
     * page.
     */
    List<AddressBean> list = new ArrayList<>();

    public static void startAction(Activity activity, boolean isFinish, String fromType) {
        Intent intent = new Intent(activity, ShipAddressActivity.class);
        intent.putExtra("type", fromType);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Subscribes onGetStickyEvent. Because that subscriber is sticky, the last sticky
        // AddressEvent, if any, is delivered at once and triggers a reload.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        addresstype = getIntent().getStringExtra("addresstype");
        type = getIntent().getStringExtra("type");
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdaptr = new XRecyclerViewAdapter();
        mAdaptr.setShowDefault(false);
        mRecyclerView.setAdapter(mAdaptr);
        // Marks the chosen address as the default one
        mAdaptr.bindHolder(new ShipAddressHolder(mAdaptr, (v, pos) -> {
            // Tells the server which address id is now the default, then updates local flags only
            // after the server succeeds.
            BaseApi.request(BaseApi.createApi(MApi.class).getDefAddAddress(list.get(pos).getId()),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity data) {
                            // Leaves exactly one default: with three rows and pos 1, the flags
                            // become 0, 1, 0.
                            for (int i = 0; i < list.size(); i++) {
                                if (i == pos) {
                                    list.get(i).setIsDefault(1);
                                } else {
                                    list.get(i).setIsDefault(0);
                                }
                            }
                            mAdaptr.notifyDataSetChanged();
                            // Notifies other screens, and this activity's own subscriber, which
                            // reloads the list from the server.
                            EventBus.getDefault().post(new AddressEvent("default"));

                        }

                        @Override
                        public void onError(Throwable e) {
                            XToastUtil.showError(e.getMessage());
                        }
                    });
        }).setListener(this));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Spacing values are given in sp and converted to pixels for the current screen.
        SpacingItemDecoration decoration = new SpacingItemDecoration(
                XScreenUtil.sp2px(mContext, 16),
                XScreenUtil.sp2px(mContext, 10),
                XScreenUtil.sp2px(mContext, 16),
                XScreenUtil.sp2px(mContext, 10), 1);
        mRecyclerView.addItemDecoration(decoration);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is the key that onOptionsItemSelected checks to open the add-address screen.
        menu.add(0, 2, 0, "添加新地址").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == 2) {
            AddAddressActivity.startAction(mContext, false, "", "", "", null, "", "", "", addresstype);

        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(MApi.class).getAddress(X.user().getUid()),
                new ObserverPack<CommonEntity<PageEntity<AddressBean>>>() {
                    @Override
                    public void onNext(CommonEntity<PageEntity<AddressBean>> data) {
                        // Only a non-null page updates addresstype, list and the adapter; an empty
                        // or failed response leaves the previous rows in place.
                        if (data.getData() != null) {
                            if (data.getData() != null) {
                                if (data.getData().getTotal() > 0) {
                                    addresstype = "2";
                                } else {
                                    addresstype = "3";
                                }
                                // The page's data is assigned to list and handed to the adapter
                                // together, so the two stay in step.
                                list = data.getData().getData();
                                mAdaptr.setData(data.getData().getData());

                            }
                        }
                    }

                }, false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onPositon(int position) {
        // Outside selection mode a tap does nothing. In selection mode it posts the address and
        // closes the screen, with area name and street text concatenated directly, without a
        // separator.
        if (type.equals("1")) {
            String address = list.get(position).getAreaName() + list.get(position).getAddress();
            EventBus.getDefault().post(new AddressEvent(list.get(position).getId(), address, list.get(position).getConsignee(), list.get(position).getTel()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so no reloads run against a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to every AddressEvent whatever its contents, because the event is used only as a
     * signal to refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(AddressEvent event) {
        initData();
    }

    /**
     * The key, restart, resume, start and stop overrides add tracing only. Each keeps the
     * superclass call between its begin and end hooks.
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

    /**
     * Binds an empty id list, so this handler receives no clicks.
     */
    @OnClick({})
    public void onViewClicked(View view) {
    }

}
