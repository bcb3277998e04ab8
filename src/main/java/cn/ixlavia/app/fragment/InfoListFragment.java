/*
 * Shows a paged list of information items, requested with the "type" argument through
 * BPageController. initView creates the controller. initData must run after it, because initData
 * sets type and then calls refresh.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.view.View;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.holder.InformationHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import io.reactivex.Observer;

@YContentView(R.layout.fragment_recyclerview)
public class InfoListFragment extends BaseFragment {

    private XRecyclerView xRecyclerView;
    private XRecyclerViewAdapter mAdaptr;

    private String type;
    private BPageController bPageController;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = findViewById(R.id.recyclerView);
        view.setBackgroundResource(R.color.white);
        mAdaptr = xRecyclerView.getAdapter();
        mAdaptr.bindHolder(new InformationHolder());

        bPageController = new BPageController(xRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Each page asks for 20 items. type is read when each page is requested, so it
                // must be set before refresh runs.
                BaseApi.request(BaseApi.createApi(Api.class).getInformation(page, 20, type), observer);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments, refresh is never called and the list stays empty.
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");
        bPageController.refresh();
    }
}
