/*
 * Shows a pull-to-refresh list of posts that pages by cursor instead of page number: keyid holds
 * the key_id of the last post in the latest response, and null means the first page. Header pulls,
 * view creation and EventBus events of type 33 clear keyid and reload. Footer pulls set keyid from
 * list and fetch what follows. loadData's callback passes results to the adapter through setList
 * when keyid is null, or setAllList otherwise. It then toggles load-more from the page counters
 * and shows the HeaderMsgView when the adapter is empty.
 */
package com.elvatra.yimengyuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.post.PostDetailsActivity;
import com.elvatra.yimengyuan.adapter.PostAdapter;
import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.PostListEntity;
import com.elvatra.yimengyuan.model.factory.PostFactory;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.view.pullview.XPullToRefreshView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖吧、帖子列表
 */
@SuppressLint("ValidFragment")
public class PostBarFragment extends XFragment implements
        AdapterView.OnItemClickListener,
        XPullToRefreshView.OnFooterLoadListener,
        XPullToRefreshView.OnHeaderRefreshListener {
    private View view;
    private XPullToRefreshView xPullToRefreshView;
    private ListView listView;
    private HeaderMsgView headerMsgView;

    private PostAdapter postAdapter;

    /**
     * Holds only the items of the most recent response, not everything the adapter shows;
     * onFooterLoad reads its last element to build the next cursor.
     */
    List<PostListEntity> list;
    /**
     * Cursor sent by loadData: null asks for the first page, otherwise it is the key_id of the
     * last item already loaded.
     */
    private String keyid;
    private int class_id = 0;
    private String type_id;

    public PostBarFragment() {
    }

    public PostBarFragment(int class_id, String type_id) {
        this.class_id = class_id;
        this.type_id = type_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroyView, so the subscriber is removed whenever the
        // view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_post, null);
        // onDestroyView unregisters, and the fragment can get a new view without a new onCreate,
        // so the subscriber is registered again here. The isRegistered check avoids a second
        // registration right after onCreate, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTop();
        initView();
        keyid = null;
        loadData();// 第一次进入时加载
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });
        initTop();
        loadData();
        return view;
    }

    private void initTop() {

    }

    private void initView() {
        headerMsgView = new HeaderMsgView(getActivity());
        xPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.xPullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        int mWidth;
        int mHeight;
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        mWidth = display.getWidth();
        mHeight = display.getHeight();
        // The adapter receives the width and height of the activity's default display, in pixels.
        postAdapter = new PostAdapter(getActivity(), mWidth, mHeight);
        // The header takes list position 0 and cannot be selected, so each post's list position is
        // one more than its adapter index; onItemClick depends on this offset.
        listView.addHeaderView(headerMsgView, null, false);
        listView.setAdapter(postAdapter);
        listView.setOnItemClickListener(this);
        xPullToRefreshView.setOnFooterLoadListener(this);
        xPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BarEventBus(EventEntity eventEntity) {
        // Other event types are ignored; a match restarts paging from the first page, so the
        // adapter's list is replaced rather than extended.
        if (eventEntity.getType() == 33) {
            keyid = null;
            loadData();
        }
    }

    private void loadData() {
        PostFactory.getPostList(getActivity(), keyid, type_id, new Callback<XResultPage<PostListEntity>>() {
            @Override
            public void onSuccess(XResultPage<PostListEntity> result) {
                list = result.data.data;
                // keyid is read when the reply arrives, so if a refresh cleared it in the
                // meantime, this reply also replaces the list.
                if (keyid == null) {
                    postAdapter.setList(result.data.data);
                } else {
                    postAdapter.setAllList(result.data.data);
                }
                // Load-more stays enabled only while the reported page is below the total; for
                // example, page 3 of 3 turns footer loading off.
                if (result.data.page >= result.data.totalPages) {
                    xPullToRefreshView.setLoadMoreEnable(false);
                } else {
                    xPullToRefreshView.setLoadMoreEnable(true);
                }
                postAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // keyid at this point decides which indicator stops: null means the request was a
                // first load or a refresh.
                if (keyid == null) {
                    xPullToRefreshView.onHeaderRefreshFinish();// 下拉刷新完成时
                } else {
                    xPullToRefreshView.onFooterLoadFinish(); // 上拉加载完成时调用本方法。
                }
                // 设置页面显示
                headerMsgView.showhide(postAdapter.getCount() == 0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Position 0 is the header, so posts start at 1, hence the minus one below; exceptions
        // from a bad index or a missing item are caught and ignored.
        if (position > 0) {
            try {
                PostListEntity entity = postAdapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                intent.putExtra("uid", entity.getUid());
                intent.putExtra("barid", entity.getKey_id());
                startActivity(intent);
            } catch (Exception e) {

            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onFooterLoad(XPullToRefreshView xPullToRefreshView) {
        try {
            // If list is null or empty, the exception is swallowed and keyid keeps its old value;
            // when that value is null, the footer pull just reloads the first page.
            keyid = list.get(list.size() - 1).getKey_id();
        } catch (Exception e) {

        }
        loadData();
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView xPullToRefreshView) {
        // Clearing the cursor makes loadData replace the adapter contents and stop the header
        // indicator when it finishes.
        keyid = null;
        loadData();
    }


    @Override
    public void onDestroyView() {
        // Unregistering here, not in onDestroy, is why onCreateView checks and registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
