/*
 * Shows a paged list of experience entries for one course, drawn through three bound holders
 * (text, video and image), and puts entries that arrive over EventBus at the top. initView builds
 * the list and a BPageController whose request callback reads courseId. initData then sets
 * courseId from the arguments and starts the first refresh, so initView has to run before
 * initData. The fragment stays registered on the default EventBus from onCreate until onDestroy.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.holder.TipsImageHolder;
import cn.ixlavia.app.holder.TipsTextHolder;
import cn.ixlavia.app.holder.TipsVideoHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习技巧
 */
@YContentView(R.layout.fragment_recyclerview)
public class VideoTipsFragment extends BaseFragment {
    private XRecyclerView xRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;
    private String courseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment lifetime and is matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        xRecyclerView = findViewById(R.id.recyclerView);
        mAdaptr = xRecyclerView.getAdapter();
        // The three holders are registered on the adapter here, before refresh in initData fills
        // it.
        mAdaptr.bindHolder(new TipsTextHolder());
        mAdaptr.bindHolder(new TipsVideoHolder());
        mAdaptr.bindHolder(new TipsImageHolder());

        xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        // Called by hand once the layout manager is set, with the inner RecyclerView that the
        // adapter serves.
        mAdaptr.onAttachedToRecyclerView(xRecyclerView.getRecyclerView());

        bPageController = new BPageController(xRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(Api.class)
                        .getExperience(courseId, page, 20), observer);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments courseId stays null, and the refresh below still runs with it.
            courseId = bundle.getString("courseId");
        }
        bPageController.refresh();
    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ExperienceEntity entity) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pushed entry always goes in at position 0, above the existing rows.
                mAdaptr.getData().add(0,entity);
                //刷新数据
                if(mAdaptr.getData().size() == 1){
                    // A size of 1 means the list was empty before this insert, for example going
                    // from 0 to 1 item, so the whole adapter is redrawn.
                    mAdaptr.notifyDataSetChanged();
                }else{
                    // When earlier items are present, only the new row at position 0 is announced,
                    // so the existing rows shift down by one.
                    mAdaptr.notifyItemInserted(0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, no further ExperienceEntity events reach onEvent.
        EventBus.getDefault().unregister(this);
    }
}
