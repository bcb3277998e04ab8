/*
 * Shows a paged list of the current user's video courses and, after a payment succeeds, redraws
 * the paid course's row. The "type" argument chooses between the sign-up and collection requests.
 * initView binds the row holder, sets up a BPageController that fetches 20 items per page, and
 * starts the first load; onResume loads again. Payment results come through EventBus, which is
 * registered in onCreate and unregistered in onDestroy, and the paid course is read from a sticky
 * event.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.holder.MyVideoCourseHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.msdy.mob.utils.PayEntity;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.fragment_recyclerview)
public class MyCourseFragment extends BaseFragment {

    private String type;
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so adapter notifications are made there. Only PAY_SUCCESS is
     * handled; any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        switch (entity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功...");
                VideoCourseEntity videoCourseEntity = EventBus.getDefault().getStickyEvent(VideoCourseEntity.class);
                if (videoCourseEntity != null) {
                    // Marks the sticky course object itself as signed in before its row is looked
                    // up.
                    videoCourseEntity.setSignIn(1);
                    // indexOf matches by equals and gives -1 when no list item matches, which
                    // leads to the id-based search below.
                    int index = mAdaptr.getData().indexOf(videoCourseEntity);
                    if (index != -1) {
                        mAdaptr.notifyItemChanged(index);
                    } else {
                        // Fallback: redraws only the first row whose id equals the paid course's
                        // id.
                        for (int i = 0; i < mAdaptr.getData().size(); i++) {
                            if (TextUtils.equals(((VideoCourseEntity) mAdaptr.getData().get(i)).getId(), videoCourseEntity.getId())) {
                                mAdaptr.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // "0" selects the user's sign-ups; any other value selects collections.
        type = getArguments().getString("type");
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        MyVideoCourseHolder holder = new MyVideoCourseHolder();
        // The holder gets the same type, so rows are drawn for the chosen list.
        holder.setType(type);
        mAdaptr.bindHolder(holder);
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());

        bPageController = new BPageController(mRecyclerView);
        bPageController.setType(0);
        if (type.equals("0")) {
            // The controller supplies the page number and an observer; the request asks for 20
            // items per page and hands the response back through that observer.
            bPageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    BaseApi.request(BaseApi.createApi(WApi.class).userSignUp(X.user().getUid(), page, 20), observer);
                }
            });
        } else {
            bPageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    BaseApi.request(BaseApi.createApi(WApi.class).userCollect(X.user().getUid(), page, 20), observer);
                }
            });
        }
        // Starts the first load as soon as the view is set up.
        bPageController.refresh();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload if initView has not yet created the controller.
        if (bPageController != null) {
            bPageController.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no payment events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
