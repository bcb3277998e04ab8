/*
 * Shows course categories for an int type code as a horizontal strip, with a vertical, paged
 * course list below it. initData fetches the categories, fills the strip and loads courses for the
 * first category's id. Tapping a category calls getData, which replaces the controller's request
 * and refreshes it. A PAY_SUCCESS PayEntity event, delivered on the main thread, marks the sticky
 * CourseEntity as enrolled and redraws its row. The fragment stays registered on EventBus from
 * onCreate until onDestroy.
 */
package cn.ixlavia.app.fragment.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.CategoryEntity;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.holder.CoursePracticeNotHolder;
import cn.ixlavia.app.holder.CoursePracticeRankingHolder;
import cn.ixlavia.app.holder.MallQuestionHolder;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.msdy.mob.utils.PayEntity;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城，课程题目
 */
@YContentView(R.layout.fragment_question_recyclerview)
public class MallQuestionFragment extends BaseFragment{

    /**
     * Taken from the "type" argument with a default of 0, and also 0 when there are no arguments.
     */
    private int type;
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;
    private BPageController bPageControllerlist;

    private boolean isRecommended;
    private int id;
    private RecyclerView mRecyclerViewlist;
    private XRecyclerViewAdapter mListAdadpter;
    private ArrayList<CategoryEntity> categoryEntities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerViewlist = findViewById(R.id.rc_list);
        mListAdadpter = new XRecyclerViewAdapter();
        // A tap on a category row passes that row's position to getData as its laId.
        mListAdadpter.bindHolder(new MallQuestionHolder(mListAdadpter, new IViewHolder.OnEventListener() {
            @Override
            public void onItemClickListener(Object obj, int position) {
                getData(position);
            }
        }));

        mListAdadpter.setShowDefault(false);
        mRecyclerViewlist.setAdapter(mListAdadpter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerViewlist.setLayoutManager(layoutManager);
        // The course list uses the XRecyclerView's own adapter, with two holder types bound for
        // its rows.
        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new CoursePracticeRankingHolder());
        mAdaptr.bindHolder(new CoursePracticeNotHolder());

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext,16), XScreenUtil.dip2px(mContext,10),
                XScreenUtil.dip2px(mContext,16), XScreenUtil.dip2px(mContext,16), 1));
        // The cast throws ClassCastException if getData does not return an ArrayList.
        categoryEntities = (ArrayList<CategoryEntity>) mListAdadpter.getData();
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        // The controller is created here without a request. getData sets one before refreshing, so
        // no courses load until the categories arrive.
        bPageController = new BPageController(mRecyclerView);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type",0);
        }
        // If the list is not empty, the first category's id is parsed as an int and loaded. For
        // example, a first id of "7" calls getData(7). An empty list clears the course list
        // instead. An id that is not numeric makes parseInt throw NumberFormatException.
        BaseApi.request(BaseApi.createApi(MApi.class).getCategoryByCode(type),new ObserverPack<CommonEntity<List<CategoryEntity>>>(){
            @Override
            public void onNext(CommonEntity<List<CategoryEntity>> entity) {
                mListAdadpter.setData(entity.getData());
                if (entity.getData().size()>0){
                    getData(Integer.parseInt(entity.getData().get(0).getId()));
                }else {
                    mAdaptr.setData(new ArrayList<>());
                }
            }
        },false);

    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity payEntity) {
        switch (payEntity.getStatus()) {
            case PAY_SUCCESS: {
                LogUtil.d("支付成功...");

                // The sticky events are only read, not removed. Only a course purchase is handled:
                // a sticky CourseEntity with no sticky ChapterEntity.
                ChapterEntity chapterEntity = EventBus.getDefault().getStickyEvent(ChapterEntity.class);
                CourseEntity courseEntity = EventBus.getDefault().getStickyEvent(CourseEntity.class);

                if (courseEntity != null && chapterEntity == null) {
                    // The change is made on the sticky object itself. Its row shows "0" enrollment
                    // only if the adapter holds that object or one equal to it.
                    courseEntity.setEnroll("0");

                    // 购买课程
                    int index = mAdaptr.getData().indexOf(courseEntity);
                    if (index != -1) {
                        mAdaptr.notifyItemChanged(index);
                        return;
                    }

                    for (int i = 0; i < mAdaptr.getData().size(); i++) {
                        VideoCourseEntity item = (VideoCourseEntity) mAdaptr.getData().get(i);
                        if (TextUtils.equals(item.getId(), courseEntity.getId())) {
                            mAdaptr.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
            // The break sits after the case block, so handling a PAY_SUCCESS event does not fall
            // through to default.
            break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call replaces the request with one for the given category id, 20 per page with the flag
     * "1", and then refreshes so the list reloads for that category.
     */
    public void getData(int laId) {
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(MApi.class).getCoursePage(laId, X.user().getUid(), page, 20,
                        "1"), observer);
            }
        });
        bPageController.refresh();
    }

}
