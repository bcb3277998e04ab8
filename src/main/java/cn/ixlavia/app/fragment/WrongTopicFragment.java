/*
 * Shows the signed-in user's wrong answers of one type as an expandable list of groups and their
 * child items, loaded 20 per page through BPageGroupController. Tapping a child stores it and its
 * group in static fields and opens WrongTopicTestActivity for that chapter. A later
 * KEY_DELETE_WRONG_TOPIC ExamEvent, delivered on the main thread, uses those fields to drop the
 * child from its group, and the group itself once it is empty. The fragment is registered on
 * EventBus from onCreate to onDestroy, and onDestroy also clears the stored items.
 */
package cn.ixlavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.WrongTopicTestActivity;
import cn.ixlavia.app.adapter.WrongTopicAdapter;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.WrongTopicEntity;
import cn.ixlavia.app.event.ExamEvent;
import cn.ixlavia.app.utils.BPageGroupController;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 错题
 */
@YContentView(R.layout.fragment_recyclerview)
public class WrongTopicFragment extends BaseFragment
        implements BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<BaseExpandableRecyclerViewAdapter.BaseGroupBean<WrongTopicEntity>, WrongTopicEntity> {

    /**
     * Read from the "type" argument in initData and sent with every page request; it stays null
     * when there are no arguments.
     */
    private String type;

    private WrongTopicAdapter adapter;

    /**
     * Static, so these are shared by every instance of this fragment. onChildClicked sets them,
     * onEvent reads them, and onDestroy resets both to null.
     */
    static WrongTopicEntity groupItem;
    static WrongTopicEntity childItem;

    private XRecyclerView recyclerView;
    private BPageGroupController bPageGroupController;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEvent receiving ExamEvent for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(0, XScreenUtil.dip2px(10),0,0,1));
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new WrongTopicAdapter();
        recyclerView.getRecyclerView().setAdapter(adapter);

        bPageGroupController = new BPageGroupController(recyclerView);
        bPageGroupController.setRequest(new BPageGroupController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Each page asks for 20 records for the current type and user. The inner observer
                // only forwards every callback to the controller's observer, so the controller
                // handles the results and any errors.
                BaseApi.request(BaseApi.createApi(Api.class).getCourseError(type, X.user().getUid(), page, 20), new Observer<CommonEntity<PageEntity<WrongTopicEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(CommonEntity<PageEntity<WrongTopicEntity>> entity) {
                        observer.onNext(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);

                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        });
        // The listener is set before initData runs refresh, so rows are clickable as soon as they
        // load.
        adapter.setListener(this);
    }

    @Override
    protected void initData() {
        // Without arguments, type stays null and refresh still runs.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        bPageGroupController.refresh();
    }

    @Override
    public void onGroupClicked(BaseExpandableRecyclerViewAdapter.BaseGroupBean groupBean) {

    }

    @Override
    public void onChildClicked(BaseExpandableRecyclerViewAdapter.BaseGroupBean groupBean, WrongTopicEntity item) {
        // The group bean is cast to WrongTopicEntity so that onEvent can later find and edit this
        // same group object in the adapter list.
        groupItem = (WrongTopicEntity) groupBean;
        childItem = item;

        // Opens the test screen with show_type 2, using the child's name as the title and its id
        // as chapterId.
        startActivity(new Intent(getContext(), WrongTopicTestActivity.class)
                .putExtra("show_type", 2)
                .putExtra("title", item.getName())
                .putExtra("chapterId", item.getId()));
    }

    @Override
    public boolean onInterceptGroupExpandEvent(BaseExpandableRecyclerViewAdapter.BaseGroupBean groupBean, boolean isExpand) {
        // Returning false lets the adapter expand and collapse every group normally.
        return false;
    }

    @Override
    protected void initListener() {

    }


    @Override
    public boolean onGroupLongClicked(BaseExpandableRecyclerViewAdapter.BaseGroupBean groupBean) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExamEvent event) {
        // Only delete events are handled. Nothing happens if no child has been tapped since the
        // fields were last cleared.
        if (event.getCode() == EventKey.KEY_DELETE_WRONG_TOPIC) {
            if (groupItem == null || childItem == null) {
                return;
            }

            // The child is removed from its group even if that group is no longer in the adapter.
            // For example, a group with one child drops to size 0, so the group is removed from
            // the adapter list and the whole list is redrawn.
            groupItem.getList().remove(childItem);
            int index = adapter.getList().indexOf(groupItem);
            if (index >= 0) {
                if (groupItem.getList().size() == 0) {
                    adapter.getList().remove(groupItem);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Clearing the static fields stops a later instance from acting on entities left over from
        // this one.
        groupItem = null;
        childItem = null;
    }
}
