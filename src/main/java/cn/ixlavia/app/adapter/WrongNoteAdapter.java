/*
 * Paged, expandable list of note catalog entries that falls back to a single placeholder group
 * when empty. With no entries, the group count is one, its type is DEFAULT_HOLDER_TYPE and its
 * item is the shared GroupErrorEntity. A GroupDefaultHolder then renders the error last passed to
 * onError, or a no-data state if there was none. Data arrives through setData and addDataAll, and
 * reload taps from the placeholder reach the registered listener through onRefresh.
 */
package cn.ixlavia.app.adapter;

import android.view.ViewGroup;

import cn.ixlavia.app.common.IBPageAdapter;
import cn.ixlavia.app.entity.GroupErrorEntity;
import cn.ixlavia.app.entity.NoteCatalogEntity;
import cn.ixlavia.app.holder.WrongNoteChildHolder;
import cn.ixlavia.app.holder.WrongNoteGroupHolder;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WrongNoteAdapter extends BaseExpandableRecyclerViewAdapter<BaseExpandableRecyclerViewAdapter.BaseGroupBean<NoteCatalogEntity>, NoteCatalogEntity, BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, WrongNoteChildHolder> implements IBPageAdapter{

    private List<NoteCatalogEntity> mList=new ArrayList<>();

    @Override
    public int getGroupCount() {
        // An empty list still reports one group so the placeholder row can appear.
        return mList.size()==0 ? 1 : mList.size();
    }

    /**
     * onCreateGroupViewHolder compares only against this value to build the placeholder holder, so
     * real groups must not report it.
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
     * Holds the last error given to onError until the next call, so a later empty setData still
     * shows that error.
     */
    GroupErrorEntity defaultData=new GroupErrorEntity();

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        if(viewType!=DEFAULT_HOLDER_TYPE){
            return new WrongNoteGroupHolder(this, parent);
        }else {
            return new GroupDefaultHolder(this, parent);
        }
    }

    @Override
    public WrongNoteChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new WrongNoteChildHolder(this,parent);
    }

    @Override
    public void onBindChildViewHolder(WrongNoteChildHolder holder, BaseGroupBean<NoteCatalogEntity> gEntity, NoteCatalogEntity entity) {
        // Group items are the NoteCatalogEntity objects from mList themselves, which is why this
        // cast holds.
        holder.onBindData((NoteCatalogEntity) gEntity,entity);
    }

    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolder holder, BaseGroupBean gEntity, boolean expand) {
        if(holder instanceof WrongNoteGroupHolder){
            ((WrongNoteGroupHolder)holder).onBindData((NoteCatalogEntity) gEntity,expand);
        }else {
            ((GroupDefaultHolder)holder).onBindData((GroupErrorEntity)gEntity);
        }
    }

    @Override
    public List<NoteCatalogEntity> getList() {
        return mList;
    }

    @Override
    public void setData(List list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void addDataAll(List list) {
        if (list == null) return;
        int count = mList.size();
        mList.addAll(list);
        // New entries start at the old size: with 10 entries, adding 5 reports 5 insertions
        // starting at 10.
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
        // With no listener set, reload taps do nothing.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public void setOnRefreshListener(XRecyclerViewAdapter.OnRefreshListener onRefreshListener) {
        this.onRefreshListener=onRefreshListener;
    }
}
