/*
 * Expandable, paged list of WrongTopicEntity groups that shows one placeholder group whenever it
 * holds no entries. In that case the count is one, the group type becomes DEFAULT_HOLDER_TYPE and
 * getGroupItem returns the shared GroupErrorEntity. GroupDefaultHolder then displays whatever
 * error onError stored there, or a no-data state. Entries come from setData and addDataAll; the
 * placeholder's reload button calls onRefresh, which passes on to the listener set by
 * setOnRefreshListener.
 */
package cn.ixlavia.app.adapter;

import android.view.ViewGroup;

import cn.ixlavia.app.common.IBPageAdapter;
import cn.ixlavia.app.entity.GroupErrorEntity;
import cn.ixlavia.app.entity.WrongTopicEntity;
import cn.ixlavia.app.holder.WrongTopicChildHolder;
import cn.ixlavia.app.holder.WrongTopicGroupHolder;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WrongTopicAdapter extends BaseExpandableRecyclerViewAdapter<BaseExpandableRecyclerViewAdapter.BaseGroupBean<WrongTopicEntity>, WrongTopicEntity, BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, WrongTopicChildHolder> implements IBPageAdapter {

    private List<WrongTopicEntity> mList=new ArrayList<>();

    @Override
    public int getGroupCount() {
        // One group is reported even when empty so the placeholder is laid out.
        return mList.size()==0 ? 1 : mList.size();
    }

    /**
     * onCreateGroupViewHolder relies on this value alone to build a GroupDefaultHolder, so real
     * groups must never report it.
     */
    private final int DEFAULT_HOLDER_TYPE=1200;

    @Override
    protected int getGroupType(BaseGroupBean group) {
        if (mList.size() == 0) {
            return DEFAULT_HOLDER_TYPE;
        } else {
            return super.getGroupType(group);
        }
    }

    @Override
    public BaseGroupBean getGroupItem(int groupPosition) {
        if(mList.size()==0){
            return defaultData;
        }
        return mList.get(groupPosition);
    }

    /**
     * The stored error persists across setData calls until onError replaces it.
     */
    GroupErrorEntity defaultData=new GroupErrorEntity();

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        if(viewType!=DEFAULT_HOLDER_TYPE){
            return new WrongTopicGroupHolder(this, parent);
        }else {
            return new GroupDefaultHolder(this, parent);
        }
    }

    @Override
    public WrongTopicChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new WrongTopicChildHolder(this,parent);
    }

    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolder holder, BaseGroupBean gEntity, boolean expand) {
        if(holder instanceof WrongTopicGroupHolder){
            ((WrongTopicGroupHolder)holder).onBindData((WrongTopicEntity)gEntity,expand);
        }else {
            ((GroupDefaultHolder)holder).onBindData((GroupErrorEntity)gEntity);
        }
    }

    @Override
    public void onBindChildViewHolder(WrongTopicChildHolder holder, BaseGroupBean gEntity, WrongTopicEntity entity) {
        // The parent group is a WrongTopicEntity from mList, since getGroupItem returns list
        // elements as group beans.
        holder.onBindData((WrongTopicEntity)gEntity,entity);
    }

    @Override
    public List<WrongTopicEntity> getList() {
        return mList;
    }

    @Override
    public void setData(List list) {
        // Replaces entries in place; getList returns this same list object, so holders of it see
        // the change.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void addDataAll(List list) {
        if (list == null) return;
        // The old size marks where new entries begin: 4 existing plus 3 new notifies 3 insertions
        // at 4.
        int count = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(count, list.size());
    }

    @Override
    public void onError(Throwable e) {
        defaultData.setObject(e);
        notifyDataSetChanged();
    }

    private XRecyclerViewAdapter.OnRefreshListener onRefreshListener;

    @Override
    public void onRefresh() {
        // Reload taps are ignored until a listener is registered.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public void setOnRefreshListener(XRecyclerViewAdapter.OnRefreshListener onRefreshListener) {
        this.onRefreshListener=onRefreshListener;
    }
}
