/*
 * Shows a paged list of video courses for the "type" argument, 20 per page, through
 * Api.getCourseVideoList with the current user's uid. It also listens for PayEntity events; on
 * PAY_SUCCESS it sets signIn to 1 on the sticky VideoCourseEntity and redraws the row that holds
 * it. The fragment registers with the bus in onCreate and unregisters in onDestroy.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.holder.VideoCourseHolder;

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
public class VideoCourseFragment extends BaseFragment {

    private XRecyclerView xRecyclerView;

    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;

    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is registered with no isRegistered check; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        xRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = xRecyclerView.getAdapter();
        // Gives the fragment's root view a white background.
        view.setBackgroundResource(R.color.white);
        mAdaptr.bindHolder(new VideoCourseHolder());
        bPageController = new BPageController(xRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // type is the value read in initData; the controller calls this only after
                // refresh, which runs after type is set.
                BaseApi.request(BaseApi.createApi(Api.class).getCourseVideoList(type, X.user().getUid(),page, 20), observer);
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
        if(bundle == null){
            return;
        }
        type = bundle.getString("type");
        bPageController.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        switch (entity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功...");
                //支付成功回调
                VideoCourseEntity videoCourseEntity = EventBus.getDefault().getStickyEvent(VideoCourseEntity.class);
                if(videoCourseEntity != null){
                    // The signIn change reaches a row only when the adapter holds this same object
                    // or one equal to it.
                    videoCourseEntity.setSignIn(1);
                    int index = mAdaptr.getData().indexOf(videoCourseEntity);
                    if(index != -1){
                        mAdaptr.notifyItemChanged(index);
                    }else{
                        // If no row matched, this looks for the first row with the same id and
                        // asks the adapter to rebind it.
                        for(int i = 0; i < mAdaptr.getData().size(); i++){
                            VideoCourseEntity current = (VideoCourseEntity) mAdaptr.getData().get(i);
                            if(TextUtils.equals(current.getId(), videoCourseEntity.getId())){
                                mAdaptr.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

}
