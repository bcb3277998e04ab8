/*
 * Shows a two-pane category browser: a vertical list of categories on the left and a three-column,
 * paged grid of items for the selected category on the right. initData fetches the left list once
 * and keeps it in list. It then selects the first entry by setting goodsCategoryId and the title,
 * and calls getRigth, which gives the page controller a request bound to goodsCategoryId and
 * refreshes the grid. Tapping a left row updates the same fields and reloads the grid, and the
 * search button passes the current goodsCategoryId on. The network and click callbacks rely on
 * leftAdapter, mTtile and bPageController, which initView creates.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.mall.ClassifyBean;
import cn.ixlavia.app.holder.MoreLeftHolder;
import cn.ixlavia.app.holder.MoreRigthHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_mores)
public class MoreActivity extends BaseActivity{

    public NBSTraceUnit _nbs_trace;
    private String categoryid;
    private RecyclerView mRecyclerViewLeft;
    private XRecyclerView mRecyclerViewRitgh;
    private XRecyclerViewAdapter leftAdapter;
    private XRecyclerViewAdapter rigthAdapter;
    private String type;
    private boolean isok = false;
    private boolean ischeck = false;
    /**
     * Holds the categories from the last non-empty left response; row clicks index into it by
     * adapter position, so it must be the same list the left adapter was given.
     */
    private List<ClassifyBean> list = new ArrayList<>();
    /**
     * Id of the selected category, read by the page request each time a page loads and by the
     * search button; it stays 0 until the first category arrives.
     */
    private int goodsCategoryId;
    private String goodsTtile;
    private TextView mTtile;
    /**
     * Opens this screen with no extras; when finishSelf is true the calling activity is also
     * closed after the start.
     */
    public static void startAction(Activity activity, boolean finishSelf) {
        Intent intent = new Intent(activity, MoreActivity.class);
        activity.startActivity(intent);
        if (finishSelf) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mRecyclerViewLeft = findViewById(R.id.rec_left);
        mRecyclerViewRitgh = findViewById(R.id.rec_right);
        mTtile = findViewById(R.id.tv_title);
        /**
         * 左侧加载数据
         */
        leftAdapter = new XRecyclerViewAdapter();
        // Selecting a row copies the id and name at the same position in list, reloads the right
        // grid for that id and shows the name as the title.
        leftAdapter.bindHolder(new MoreLeftHolder(leftAdapter, new IViewHolder.OnEventListener() {
            @Override
            public void onItemClickListener(Object o, int position) {

                goodsCategoryId = list.get(position).getId();
                goodsTtile = list.get(position).getCategoryName();
                getRigth();
                bPageController.refresh();
                mTtile.setText(list.get(position).getCategoryName());
            }
        }));
        leftAdapter.setShowDefault(false);
        mRecyclerViewLeft.setAdapter(leftAdapter);
        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(mContext));

        /**
         * 右侧加载数据
         */
        rigthAdapter =  mRecyclerViewRitgh.getAdapter();
        rigthAdapter.bindHolder(new MoreRigthHolder());
        // A grid of three columns; onAttachedToRecyclerView is then called by hand with the inner
        // RecyclerView once that layout manager is in place.
        mRecyclerViewRitgh.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext,3));
        rigthAdapter.onAttachedToRecyclerView(mRecyclerViewRitgh.getRecyclerView());
        // The controller wraps the right list and gets its page request only in getRigth.
        bPageController = new BPageController(mRecyclerViewRitgh);

    }
    /**
     * Assigned in initView and used by the click listener and getRigth.
     */
    private BPageController bPageController;

    /**
     * Both views reach this through the binding class. Search opens SearchActivity scoped to the
     * selected id as a string, which is "0" before any category has loaded.
     */
    @OnClick({R.id.ic_back, R.id.text_mall_toolbar_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_mall_toolbar_search:
                SearchActivity.startAction(this, false,String.valueOf(goodsCategoryId));
                break;
            case R.id.ic_back:
                finish();
                break;
        }
    }
    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(MApi.class).getClassifyLeft(), new ObserverPack<CommonEntity<PageEntity<ClassifyBean>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<ClassifyBean>> pageEntityCommonEntity) {
                // A null page, a null list or an empty list leaves the screen as it was: no
                // selection, no title and no right-pane load.
                if (pageEntityCommonEntity.getData() == null || pageEntityCommonEntity.getData().getData() == null
                        || pageEntityCommonEntity.getData().getData().isEmpty()){
                    return;
                }
                leftAdapter.setData(pageEntityCommonEntity.getData().getData());
                list = pageEntityCommonEntity.getData().getData();
                // The first category becomes the default selection; for a response [A id 5, B id
                // 9], goodsCategoryId becomes 5 and the title shows A's name.
                goodsCategoryId = pageEntityCommonEntity.getData().getData().get(0).getId();
                goodsTtile = pageEntityCommonEntity.getData().getData().get(0).getCategoryName();
                mTtile.setText(goodsTtile);
                getRigth();
            }
        },false);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Replaces the controller's request with one asking for the given page, 20 items per page,
     * then refreshes. The anonymous request reads goodsCategoryId when each page is fetched, so
     * later pages follow the current selection.
     */
    public void getRigth() {
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(MApi.class).getClassifyRigth(page,20,goodsCategoryId), observer);
            }
        });
        bPageController.refresh();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and is closed after it, bracketing the base class's
        // creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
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
