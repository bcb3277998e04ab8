/*
 * Shows video chapters as expandable groups, each a VideoChapterEntity with SectionEntity
 * children. Holder creation and binding are handed straight to VideoDirGroupHolder and
 * VideoDirChildHolder. Group data comes from the list passed to setList.
 */
package cn.ixlavia.app.adapter;

import android.view.ViewGroup;

import cn.ixlavia.app.entity.video.SectionEntity;
import cn.ixlavia.app.entity.video.VideoChapterEntity;
import cn.ixlavia.app.holder.VideoDirChildHolder;
import cn.ixlavia.app.holder.VideoDirGroupHolder;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

public class VideoDirAdapter  extends BaseExpandableRecyclerViewAdapter<VideoChapterEntity, SectionEntity, VideoDirGroupHolder, VideoDirChildHolder> {

    private List<VideoChapterEntity> mList;

    /**
     * Only stores the reference and makes no notify call, so the new list appears after the
     * adapter is next notified or attached.
     */
    public void setList(List<VideoChapterEntity> list) {
        this.mList = list;
    }

    @Override
    public int getGroupCount() {
        // A list that was never set counts as zero groups, so nothing is listed before setList.
        return mList==null?0:mList.size();
    }

    @Override
    public VideoChapterEntity getGroupItem(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public VideoDirGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new VideoDirGroupHolder(parent);
    }

    @Override
    public VideoDirChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new VideoDirChildHolder(parent);
    }

    @Override
    public void onBindGroupViewHolder(VideoDirGroupHolder holder, VideoChapterEntity entity, boolean expand) {
        holder.onBindData(entity, expand);
    }

    @Override
    public void onBindChildViewHolder(VideoDirChildHolder holder, VideoChapterEntity gEntity, SectionEntity entity) {
        holder.onBindData(gEntity, entity);
    }
}
