/*
 * Shows a paged list of video courses for a "type" argument, 20 per page, through a
 * BPageController bound to the XRecyclerView's adapter. initData reads the type and starts the
 * first load; without arguments nothing loads. A PAY_SUCCESS PayEntity event marks the sticky
 * VideoCourseEntity as signed in and redraws its row. This happens while the fragment is
 * registered on EventBus, between onCreate and onDestroy.
 */
package cn.ixlavia.app.fragment.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.holder.MallVideoCourseHolder;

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

/**
 * 商城，课程
 */
@YContentView(R.layout.fragment_recyclerview)
public class MallVideoCourseFragment extends BaseFragment {

    private String type;
    private XRecyclerView xRecyclerView;
    private BPageController bPageController;
    private XRecyclerViewAdapter mAdaptr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = findViewById(R.id.recyclerView);
        mAdaptr = xRecyclerView.getAdapter();
        view.setBackgroundResource(R.color.white);
        mAdaptr.bindHolder(new MallVideoCourseHolder());
        bPageController = new BPageController(xRecyclerView);
        // The request reads type when it runs, so initData must set type before calling refresh.
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(MApi.class).getCourseVideoList(type, X.user().getUid(), page, 20), observer);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity payEntity) {
        switch (payEntity.getStatus()) {
            case PAY_SUCCESS: {
                LogUtil.d("支付成功...");

                // The sticky event is only read here, not removed.
                VideoCourseEntity courseEntity = EventBus.getDefault().getStickyEvent(VideoCourseEntity.class);

                if (courseEntity != null) {
                    // 购买课程
                    courseEntity.setSignIn(1);
                    int index = mAdaptr.getData().indexOf(courseEntity);
                    if (index != -1) {
                        mAdaptr.notifyItemChanged(index);
                        return;
                    }

                    // Runs only when indexOf finds no equal item. It matches by id, redraws the
                    // first match and stops.
                    for (int i = 0; i < mAdaptr.getData().size(); i++) {
                        VideoCourseEntity item = (VideoCourseEntity) mAdaptr.getData().get(i);
                        if (TextUtils.equals(item.getId(), courseEntity.getId())) {
                            mAdaptr.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Returning here skips refresh, so with no arguments the list stays empty and type stays
        // null.
        if (arguments == null) {
            return;
        }

        type = arguments.getString("type");
        bPageController.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
