/*
 * Shows a video course's chapters and their sections in an expandable list built from
 * VideoCourseUtil's chapter list. initData fills the adapter and expands either the first chapter
 * or the chapter holding the current section, then scrolls to it. VideoEvents reload, expand,
 * redraw or reposition the list, depending on their code. Tapping a trial or unlocked section
 * posts KEY_COURSE_DETAIL_CHANGE_PLAY with that section; tapping any other section does nothing.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.adapter.VideoDirAdapter;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.video.SectionEntity;
import cn.ixlavia.app.entity.video.VideoChapterEntity;
import cn.ixlavia.app.event.VideoEvent;
import cn.ixlavia.app.utils.VideoCourseUtil;

import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.fragment_video_dir)
public class VideoDirectoryFragment extends BaseFragment
        implements BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<VideoChapterEntity, SectionEntity>{

    private RecyclerView recyclerView;
    private VideoDirAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new VideoDirAdapter();
        recyclerView.setAdapter(adapter);
        // A change duration of zero makes rows redraw at once after change notifications instead
        // of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    @Override
    protected void initListener() {
        // This must run after initView, which creates the adapter.
        adapter.setListener(this);
    }

    @Override
    protected void initData() {
        // If the list is still null, nothing is shown; the load-complete event calls initData
        // again once the data is there.
        List<VideoChapterEntity> list = VideoCourseUtil.getInstance().getList();
        if(list != null){
            adapter.setList(list);
            adapter.notifyDataSetChanged();

            // With no current section, the first chapter is expanded; otherwise positioning
            // expands and scrolls to the current one.
            if(VideoCourseUtil.getInstance().getCurrent() == null){
                if(list != null && list.size() > 0){
                    adapter.expandGroup(list.get(0));
                }
            }else{
                positioning();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent event) {
        switch (event.getCode()){
            case EventKey.KEY_COURSE_DETAIL_LODA_COMPLETE:
                LogUtil.d("加载完成");
                // Reloading through initData resets the adapter's list and the expanded position.
                initData();
                break;
            case EventKey.KEY_COURSE_DETAIL_CHANGE_COMPLETE:
                // Expands the chapter that VideoCourseUtil reports as current after a change, then
                // redraws every row.
                VideoChapterEntity videoChapterEntity = VideoCourseUtil.getInstance().getCurrentGroupBean();
                adapter.expandGroup(videoChapterEntity);
                adapter.notifyDataSetChanged();
                break;
            case EventKey.KEY_VIDEO_DOWNLOAD:
                adapter.notifyDataSetChanged();
                break;
            case EventKey.KEY_COURSE_DETAIL_CONTINUE_PLAY:
                positioning();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onChildClicked(VideoChapterEntity videoChapterEntity, SectionEntity sectionEntity) {
        //课程已解锁 或 免费视频 可点击
        if(sectionEntity.getIsTry() == 1 || sectionEntity.getCourseUnlock() == 1){
            VideoEvent videoEvent = new VideoEvent(EventKey.KEY_COURSE_DETAIL_CHANGE_PLAY, sectionEntity);
            EventBus.getDefault().post(videoEvent);
        }
    }

    /**
     * 定位
     */
    private void positioning(){
        // Guards against an empty directory; groupIndex must also be a valid index into the
        // singleton's list, or get throws.
        if(adapter.getGroupCount() > 0){
            int groupIndex = VideoCourseUtil.getInstance().getGroupCurrentIndex();
            VideoChapterEntity videoChapterEntity = VideoCourseUtil.getInstance().getList().get(groupIndex);
            adapter.expandGroup(videoChapterEntity);
            // The scroll target adds the current section's index within its chapter plus one to
            // groupIndex; for example, group 2 with the current section at index 1 gives 2 + 1 + 1
            // = 4. A section not found gives indexOf -1, which leaves groupIndex.
            int offset = groupIndex;
            if(VideoCourseUtil.getInstance().getCurrent() != null){
                offset += videoChapterEntity.getPurchaseList().indexOf(VideoCourseUtil.getInstance().getCurrent()) + 1;
            }
            recyclerView.scrollToPosition(offset);
        }
    }

    @Override
    public void onGroupClicked(VideoChapterEntity videoChapterEntity) {

    }

    @Override
    public boolean onGroupLongClicked(VideoChapterEntity videoChapterEntity) {
        return false;
    }

    @Override
    public boolean onInterceptGroupExpandEvent(VideoChapterEntity videoChapterEntity, boolean b) {
        return false;
    }
}
