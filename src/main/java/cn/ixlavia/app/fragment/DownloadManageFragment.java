/*
 * Lists the video course records stored in the local database for one laId, taken from the "type"
 * argument, and reloads them whenever a download event arrives. onEvent calls initData again, so
 * each reload repeats the whole argument read and query. EventBus registration spans onCreate to
 * onDestroy.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.event.VideoEvent;
import cn.ixlavia.app.holder.VideoManageHolder;
import cn.ixlavia.app.utils.DbUtil;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.db.DbException;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.fragment_recyclerview)
public class DownloadManageFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;

    private String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerView);

        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new VideoManageHolder());


        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(0,
                XScreenUtil.dip2px(10), 0, 0, 1));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        try {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            type = bundle.getString("type");

            // The query runs synchronously on whichever thread calls initData. When onEvent makes
            // the call, that is the main thread because of ThreadMode.MAIN. Each call replaces the
            // adapter data with the full result.
            List<VideoCourseEntity> list = DbUtil.getInstance().selector(VideoCourseEntity.class).where("laId", "=",type).findAll();
            mAdaptr.setData(list);
        } catch (DbException e) {
            // On a database error, the adapter keeps whatever list it showed before.
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent event) {
        // Events with any other code are ignored.
        if (event.getCode() == EventKey.KEY_VIDEO_DOWNLOAD) {
           initData();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // After this, getStickyEvent for VideoCourseEntity returns null until another one is
        // posted.
        EventBus.getDefault().removeStickyEvent(VideoCourseEntity.class);
        EventBus.getDefault().unregister(this);
    }
}
