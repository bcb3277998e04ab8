/*
 * Lists the user's collected courses in a paged list whose query depends on the "type" argument,
 * and marks a row's enroll flag when a payment-success event arrives. The fragment registers on
 * the default EventBus in onCreate and unregisters in onDestroy, so onEvent is delivered on the
 * main thread only in between. initView binds two holder kinds to the list adapter and hands
 * paging to BPageController, whose request callback fetches page n, 20 items at a time. It then
 * loads the first page.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.CourseCollectEntity;
import cn.ixlavia.app.holder.CollectChapterPracticeNotHolder;
import cn.ixlavia.app.holder.CollectChapterPracticeRankingHolder;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.msdy.mob.utils.PayEntity;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.fragment_recyclerview)
public class MyQuestionsDescFragment extends BaseFragment {


    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private String type;
    private CollectChapterPracticeRankingHolder chapterPracticeNotHolder;
    private CollectChapterPracticeNotHolder myChapterPracticeRankingHolder;
    BPageController bPageController;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Requires a "type" argument: if it is missing, type is null and the equals call below
        // throws.
        type = getArguments().getString("type");

        mRecyclerView = findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        chapterPracticeNotHolder = new CollectChapterPracticeRankingHolder();
        myChapterPracticeRankingHolder = new CollectChapterPracticeNotHolder();

        mAdaptr.bindHolder(chapterPracticeNotHolder);
        mAdaptr.bindHolder(myChapterPracticeRankingHolder);

        // Both holders get the same type as this fragment, so they render rows for the same tab.
        chapterPracticeNotHolder.setType(type);
        myChapterPracticeRankingHolder.setType(type);

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext, 16), XScreenUtil.dip2px(mContext, 10), XScreenUtil.dip2px(mContext, 16), XScreenUtil.dip2px(mContext, 16), 1));

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        // Type "1" queries with "1"; any other value, including "2", queries with "2".
        if (type.equals("1")) {
            bPageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    BaseApi.request(BaseApi.createApi(WApi.class).getCourseCollectPage1("1", page, 20, X.user().getUid()), observer);
                }
            });
        } else {
            bPageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    BaseApi.request(BaseApi.createApi(WApi.class).getCourseCollectPage1("2", page, 20, X.user().getUid()), observer);
                }
            });
        }


        // Loads the first page; later pages are requested by the controller through the callback
        // set above.
        bPageController.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity msg) {
        // Only PAY_SUCCESS is handled; any other status does nothing.
        switch (msg.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功...");

                // Reads sticky events posted elsewhere. A row is updated only when a course sticky
                // exists and no chapter sticky does.
                ChapterEntity chapterEntity = EventBus.getDefault().getStickyEvent(ChapterEntity.class);
                CourseCollectEntity info = EventBus.getDefault().getStickyEvent(CourseCollectEntity.class);

                if (info != null) {
                    if (chapterEntity == null) {
                        info.setEnroll("0");
                        // Looks the item up by equality first. If that fails, it matches by id,
                        // sets the flag on that row's own item and refreshes only the first row
                        // with that id.
                        int i = mAdaptr.getData().indexOf(info);
                        if (i != -1) {
                            mAdaptr.notifyItemChanged(i);
                        } else {
                            for (int j = 0; j < mAdaptr.getData().size(); j++) {
                                // The cast requires every row in the adapter data to be a
                                // CourseCollectEntity; if no id matches, nothing changes.
                                CourseCollectEntity rowEntity = (CourseCollectEntity) mAdaptr.getData().get(j);
                                if (TextUtils.equals(rowEntity.getId(), info.getId())) {
                                    rowEntity.setEnroll("0");
                                    mAdaptr.notifyItemChanged(j);
                                    return;
                                }
                            }
                        }
                    }
                }

                break;
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
