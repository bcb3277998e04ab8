/*
 * Lists one user's orders of one status in a paged RecyclerView. newInstance stores the status
 * code in the fragment arguments. initView binds OrderHolder and gives a BPageController a request
 * that asks MApi.getMyOrder for 20 orders per page. initData then reads the status and starts a
 * refresh. The fragment is registered on the default EventBus from onCreate to onDestroy, and
 * every AddressEvent posted in that span refreshes the list again.
 */
package cn.ixlavia.app.fragment.mall;

import android.os.Bundle;
import android.view.View;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.OrderHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One tab of MyOrderActivity: the orders of one status (0 all, 1 unpaid, 2 unshipped, 3 unreceived,
 * 4 done, 5 cancelled, 6 refunds), shown with OrderHolder. It reloads when an order changes.
 */
@YContentView(R.layout.fragment_recyclerview)
public class OrderFragment extends BaseFragment {

    /**
     * Status code sent with each order request; set in initData, and "0" when the fragment has no
     * arguments.
     */
    private String type;
    private BPageController bPageController;

    public static OrderFragment newInstance(String type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        XRecyclerView xRecyclerView = findViewById(R.id.recyclerView);
        xRecyclerView.getAdapter().bindHolder(new OrderHolder());
        bPageController = new BPageController(xRecyclerView);
        // The request reads the type field each time a page is fetched, not when this listener is
        // built, so the value initData assigns afterwards still reaches every page.
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(MApi.class).getMyOrder(page, 20, type), observer);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        type = getArguments() == null ? "0" : getArguments().getString("type");
        bPageController.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        // bPageController is only created in initView, while the subscription starts in onCreate,
        // so an event that arrives before the view exists is skipped.
        if (bPageController != null) {
            bPageController.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
