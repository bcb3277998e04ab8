/*
 * Shows a paged product search filtered by category, keyword and sort order. The category id comes
 * from the starting intent. The keyword comes from et_search through the search button or the
 * keyboard action, and the sort buttons set orderType. Every trigger goes through getSearch, which
 * installs a fresh request callback on BPageController and refreshes it. The callback reads
 * content, orderType and goodsCategoryId when it runs, so these fields must be set before
 * getSearch is called.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.holder.SearchHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

@YContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Both start empty, so the first search from initData sends an empty keyword and an empty sort
     * code.
     */
    private String content = "", orderType = "";
    /**
     * Category filter from the "goodsCategoryId" extra, sent unchanged with every page request.
     */
    private String goodsCategoryId;
    @BindView(R.id.et_search)
    EditText mSearch;

    @BindView(R.id.rb_btn_price)
    CheckBox mCbPrice;
    @BindView(R.id.rb_btn_sales)
    CheckBox mCbSales;
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;

    /**
     * Stores the category id under the "goodsCategoryId" key that initView reads back; with
     * isFinish true the caller is closed after the start request.
     */
    public static void startAction(Activity activity, boolean isFinish,
                                   String goodsCategoryId) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("goodsCategoryId", goodsCategoryId);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter is taken from the XRecyclerView rather than created here, so the holder is
        // bound to the adapter the view already uses.
        mAdaptr = mRecyclerView.getAdapter();
        goodsCategoryId = getIntent().getStringExtra("goodsCategoryId");

        mAdaptr.bindHolder(new SearchHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        // getSearch dereferences bPageController, so it must be built here before initData runs
        // the first search.
        bPageController = new BPageController(mRecyclerView);
        //键盘回车搜索监听
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 0 is EditorInfo.IME_ACTION_UNSPECIFIED, so an Enter key that reports no
                // specific action also searches. Returning false on an empty keyword leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                    //搜索功能
                    content = mSearch.getText().toString().trim();
                    if (content.isEmpty()) {
                        XToastUtil.showToast("请输入搜索关键字");
                        return false;
                    }
                    getSearch();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initListener() {
    }

    /**
     * The checkbox has already toggled when this runs, so the code follows its new state: the
     * first tap on price checks it and gives "4", the next unchecks it and gives "3"; sales works
     * the same way with "2" and "1".
     */
    @OnClick({R.id.tv_search, R.id.ic_back, R.id.rb_btn_price, R.id.rb_btn_sales, R.id.rb_btn_synthesize})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.rb_btn_synthesize:
                orderType = "5";
                mRecyclerView.beginRefreshing();
                getSearch();
                break;
            case R.id.rb_btn_price:
                if (mCbPrice.isChecked()) {
                    orderType = "4";
                } else {
                    orderType = "3";
                }
                getSearch();
                mRecyclerView.beginRefreshing();
                break;
            case R.id.rb_btn_sales:
                if (mCbSales.isChecked()) {
                    orderType = "2";
                } else {
                    orderType = "1";
                }
                getSearch();
                mRecyclerView.beginRefreshing();
                break;
            // The sort buttons reuse the keyword last stored in content, so changing the sort
            // keeps the current search; the keyword changes only here or through the keyboard
            // action.
            case R.id.tv_search:
                content = mSearch.getText().toString().trim();
                if (content.isEmpty()) {
                    XToastUtil.showToast("请输入搜索关键字");
                    return;
                }
                getSearch();
                break;
        }
    }

    @Override
    protected void initData() {
        // First load, with the category from the intent and no keyword or sort code.
        getSearch();
    }

    //分页接口
    public void getSearch() {
        // The callback is replaced on every call and refresh() then asks the controller to reload.
        // The controller passes the page number, and the page size is fixed at 10.
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The fields are read when the controller calls onRequest, so a later keyword or
                // sort change also applies to further pages.
                BaseApi.request(BaseApi.createApi(MApi.class).
                        getSearch(page, 10,
                                goodsCategoryId, content, orderType), observer);
            }
        });
        bPageController.refresh();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing brackets the base creation work; the other lifecycle overrides likewise only add
        // NBS hooks around the base calls.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // On stop the state monitor is told before the base call, and no end mark follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
