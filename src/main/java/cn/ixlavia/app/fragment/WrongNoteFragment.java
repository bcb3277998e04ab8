/*
 * Lists a two-level note catalogue of chapters and their sections in an expandable list.
 * BPageGroupController loads it in pages of 20 for the current user and the string type from the
 * arguments. Tapping a section stores its group and itself in static fields and opens
 * WrongTopicTestActivity. When an ExamEvent with KEY_DELETE_WRONG_TOPIC arrives later, onEvent
 * removes that section from its group, drops the group if it is now empty, and redraws. The static
 * fields are shared by every instance and are cleared in onDestroy.
 */
package cn.ixlavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.WrongTopicTestActivity;
import cn.ixlavia.app.adapter.WrongNoteAdapter;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.NoteCatalogEntity;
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
 *  笔记   (二级:章-节)
 */
@YContentView(R.layout.fragment_recyclerview)
public class WrongNoteFragment extends BaseFragment implements BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<BaseExpandableRecyclerViewAdapter.BaseGroupBean<NoteCatalogEntity>, NoteCatalogEntity> {
    private XRecyclerView recyclerView;
    private BPageGroupController bPageGroupController;
    private String type;
    private WrongNoteAdapter adapter;
    /**
     * Static, so every instance sees the same pair. They are set in onChildClicked and used in
     * onEvent.
     */
    static NoteCatalogEntity groupItem;
    static NoteCatalogEntity childItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so that events posted while another activity is on top still
        // reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        //添加间距
        recyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(0, XScreenUtil.dip2px(10),0,0,1));
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WrongNoteAdapter();
        recyclerView.getRecyclerView().setAdapter(adapter);
        bPageGroupController = new BPageGroupController(recyclerView);
        bPageGroupController.setRequest(new BPageGroupController.OnRequest() {

            @Override
            public void onRequest(int page, final Observer observer) {
                // The inner observer passes each callback straight to the controller's observer,
                // typing the response as a page of NoteCatalogEntity.
                BaseApi.request(BaseApi.createApi(Api.class)
                        .getCourseNote(type, X.user().getUid(),page, 20), new Observer<CommonEntity<PageEntity<NoteCatalogEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(CommonEntity<PageEntity<NoteCatalogEntity>> commonEntity) {
                        observer.onNext(commonEntity);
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

        // Click callbacks come back to this fragment. Only child clicks have an effect.
        adapter.setListener(this);
    }

    @Override
    protected void initData() {
        if(getArguments() != null){
            // Read as a String, which matches what WrongNoteTabFragment puts under the same key.
            // It stays null without arguments.
            type = getArguments().getString("type");
        }
        bPageGroupController.refresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onGroupClicked(BaseExpandableRecyclerViewAdapter.BaseGroupBean baseGroupBean) {

    }

    @Override
    public boolean onGroupLongClicked(BaseExpandableRecyclerViewAdapter.BaseGroupBean baseGroupBean) {
        return false;
    }

    @Override
    public boolean onInterceptGroupExpandEvent(BaseExpandableRecyclerViewAdapter.BaseGroupBean baseGroupBean, boolean b) {
        // Returning false leaves group expand and collapse to the adapter.
        return false;
    }

    @Override
    public void onChildClicked(BaseExpandableRecyclerViewAdapter.BaseGroupBean baseGroupBean, NoteCatalogEntity clickedItem) {
        // The cast needs each group bean to be a NoteCatalogEntity, so the adapter's groups are
        // catalogue entries themselves.
        groupItem = (NoteCatalogEntity) baseGroupBean;
        childItem = clickedItem;

        // The activity gets show_type 1, the section name as its title and the section id as
        // chapterId.
        startActivity(new Intent(getContext(), WrongTopicTestActivity.class)
                .putExtra("show_type", 1)
                .putExtra("title",clickedItem.getName())
                .putExtra("chapterId",clickedItem.getId())
        );
    }

    /**
     * 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExamEvent event) {
        // Events with any other code are ignored.
        if (event.getCode() == EventKey.KEY_DELETE_WRONG_TOPIC) {
            //移除已点击的节
            if(groupItem != null && childItem != null) {
                // Works on the section tapped last, which may have been tapped in another
                // instance, since the fields are static.
                groupItem.getList().remove(childItem);
                //删除以后修改界面
                if (adapter.getList().indexOf(groupItem) >= 0) {
                    if (groupItem.getList().size() == 0) {
                        adapter.getList().remove(groupItem);
                    }
                    // A full redraw is used because a child row, and possibly its group row, have
                    // both changed.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the shared fields stops a later event from removing a section picked in a
        // destroyed instance.
        groupItem = null;
        childItem = null;
    }
}
