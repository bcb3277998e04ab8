/*
 * Shows a paged list of the current user's sign-ups for the "type" passed in the arguments, 20
 * items per page, fetched through WApi.myQuestionsSignUp. It also listens on EventBus for
 * PayEntity events; on PAY_SUCCESS it reads the sticky CourseEntity, sets its enroll value to "0"
 * and redraws the matching row. The fragment registers with the bus in onCreate, builds the list
 * and starts the first load in initView, and unregisters in onDestroy.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.holder.MyCoursePracticeSignHolder;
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
public class MyQuestionsSignFragment extends BaseFragment {
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;

    private String type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the isRegistered check lets
        // onCreate run again without failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the bus stops delivering
        // PayEntity events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getArguments must be non-null here, or this line throws a NullPointerException; the
        // value is kept for every page request made later.
        type=getArguments().getString("type");
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new MyCoursePracticeSignHolder());
        mAdaptr.bindHolder(new MyCoursePracticeSignHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        // The 16dp and 20dp spacing values are converted to pixels for the device's screen density
        // before the decoration uses them.
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(16), XScreenUtil.dip2px(20), XScreenUtil.dip2px(16), XScreenUtil.dip2px(20), DividerItemDecoration.VERTICAL));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        // The controller drives paging for this XRecyclerView: for each load it passes a page
        // number and its own Observer into the OnRequest callback below.
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Each request sends the logged-in user's uid, the page from the controller, a
                // fixed page size of 20, and the type read in initView.
                BaseApi.request(BaseApi.createApi(WApi.class).myQuestionsSignUp(X.user().getUid(), page, 20,type), observer);
            }
        });
        // The first load starts here, at view creation; initData adds nothing.
        bPageController.refresh();
    }

    @Override
    protected void initListener() {

    }



    @Override
    protected void initData() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        switch (entity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功...");
                //支付成功回调
                CourseEntity courseEntity = EventBus.getDefault().getStickyEvent(CourseEntity.class);
                if(courseEntity != null){
                    // Setting enroll on the sticky object changes the list only when the adapter
                    // holds that same object or one equal to it.
                    courseEntity.setEnroll("0");
                    // indexOf relies on equals. If no equal item is found, the loop falls back to
                    // matching rows by id and sets the flag on that row's own item.
                    int index = mAdaptr.getData().indexOf(courseEntity);
                    if(index != -1){
                        mAdaptr.notifyItemChanged(index);
                    }else{
                        for(int i = 0; i < mAdaptr.getData().size(); i++){
                            // This cast assumes every adapter item is a CourseEntity.
                            CourseEntity rowEntity = (CourseEntity) mAdaptr.getData().get(i);
                            if(TextUtils.equals(rowEntity.getId(), courseEntity.getId())){
                                rowEntity.setEnroll("0");
                                mAdaptr.notifyItemChanged(i);
                                // Only the first row whose id matches is updated and redrawn.
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

}
