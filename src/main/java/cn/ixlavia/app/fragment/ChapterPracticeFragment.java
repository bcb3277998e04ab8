/*
 * Shows a paged list of courses fetched from the server and updates a course's enroll mark in
 * place when a payment success event arrives. initView binds two holder types, sets the layout and
 * builds a BPageController. The controller's request callback reads type and isRecommended at call
 * time, so initData must fill them from the arguments before it calls refresh. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. Between those calls, onEvent
 * reads the sticky CourseEntity and ChapterEntity.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.holder.CoursePracticeNotHolder;
import cn.ixlavia.app.holder.CoursePracticeRankingHolder;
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
public class ChapterPracticeFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;

    private String type;
    private boolean isRecommended;
    private BPageController bPageController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerView);

        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new CoursePracticeRankingHolder());
        mAdaptr.bindHolder(new CoursePracticeNotHolder());

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext, 16),
                XScreenUtil.dip2px(mContext, 10), XScreenUtil.dip2px(mContext, 16), XScreenUtil.dip2px(mContext, 16),1));

        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());

        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Each page asks for 20 items, and the page number comes from BPageController.
                // When isRecommended is true, "2" is sent as the second argument; when it is
                // false, null is sent.
                BaseApi.request(BaseApi.createApi(Api.class).getCoursePage(type,isRecommended?"2":null,X.user().getUid(),page,20),observer );
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments, refresh is never called, so the list stays empty.
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");
        isRecommended = bundle.getBoolean("isRecommended", false);
        bPageController.refresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        switch (entity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功...");
                //收到了消息
                ChapterEntity chapterEntity = EventBus.getDefault().getStickyEvent(ChapterEntity.class);
                CourseEntity entity1 = EventBus.getDefault().getStickyEvent(CourseEntity.class);

                // The enroll update below runs only when a sticky course is present and no sticky
                // chapter is, so a payment event with a chapter attached changes nothing here.
                if (entity1==null)   return;
                if (chapterEntity==null&&entity1!=null){
                    entity1.setEnroll("0");
                    // indexOf finds the item through equals. When that lookup returns -1, the loop
                    // below matches by id instead and sets enroll on the adapter's own object.
                    int index=    mAdaptr.getData().indexOf(entity1);
                    if (index!=-1){
                        mAdaptr.notifyItemChanged(index);
                    }else{
                      // Every adapter item is cast to CourseEntity here, so the list must hold
                      // only that type. The return stops at the first id match, so any later item
                      // with the same id is left unchanged.
                      for (int i=0;i< mAdaptr.getData().size();i++){
                          CourseEntity courseEntity  = (CourseEntity) mAdaptr.getData().get(i);
                          if (TextUtils.equals(courseEntity.getId(),entity1.getId())){
                              courseEntity.setEnroll("0");
                              mAdaptr.notifyItemChanged(i);
                              return;
                          }
                      }
                    }

                }

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate. The sticky events read in onEvent are not
        // removed here.
        EventBus.getDefault().unregister(this);
    }
}
