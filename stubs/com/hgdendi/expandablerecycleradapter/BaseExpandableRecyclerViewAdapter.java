package com.hgdendi.expandablerecycleradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for ExpandableRecyclerView's adapter (not served). Rows are the groups in order, each
 * followed by its children while it is expanded. A tap on a group row expands or collapses it
 * (unless the listener intercepts), a long tap and a tap on a child row go to the listener.
 */
public abstract class BaseExpandableRecyclerViewAdapter<G extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<C>, C,
        GVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = -1;

    private final Set<G> expandedGroups = new HashSet<>();

    private ExpandableRecyclerViewOnClickListener<G, C> listener;

    public abstract int getGroupCount();

    public abstract G getGroupItem(int groupIndex);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(GVH holder, G groupBean, boolean isExpand);

    public abstract void onBindChildViewHolder(CVH holder, G groupBean, C childBean);

    /**
     * View type of a group row; child rows have a type of their own.
     */
    protected int getGroupType(G groupBean) {
        return TYPE_GROUP;
    }

    public void setListener(ExpandableRecyclerViewOnClickListener<G, C> listener) {
        this.listener = listener;
    }

    /**
     * Index of the group among the groups, or -1.
     */
    public int getGroupIndex(G groupBean) {
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroupItem(i).equals(groupBean)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isExpanded(G groupBean) {
        return expandedGroups.contains(groupBean);
    }

    public boolean expandGroup(G groupBean) {
        if (groupBean == null || !groupBean.isExpandable() || isExpanded(groupBean)) {
            return false;
        }
        expandedGroups.add(groupBean);
        int position = groupPosition(groupBean);
        if (position >= 0) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, groupBean.getChildCount());
        }
        return true;
    }

    private void collapseGroup(G groupBean) {
        int position = groupPosition(groupBean);
        int children = visibleChildren(groupBean);
        expandedGroups.remove(groupBean);
        if (position >= 0) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, children);
        }
    }

    private int visibleChildren(G groupBean) {
        return groupBean.isExpandable() && isExpanded(groupBean) ? groupBean.getChildCount() : 0;
    }

    private int groupPosition(G groupBean) {
        int position = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            G group = getGroupItem(i);
            if (group.equals(groupBean)) {
                return position;
            }
            position += 1 + visibleChildren(group);
        }
        return -1;
    }

    /**
     * {group index, child index} of an adapter position; the child index is -1 on a group row.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = 1 + visibleChildren(getGroupItem(i));
            if (position < start + rows) {
                return new int[]{i, position - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + ", rows " + start);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += 1 + visibleChildren(getGroupItem(i));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getGroupType(getGroupItem(at[0])) : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_CHILD ? onCreateChildViewHolder(parent, viewType)
                : onCreateGroupViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        G group = getGroupItem(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, group, isExpanded(group));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupClick((GVH) holder);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition();
                    return listener != null && current != RecyclerView.NO_POSITION
                            && listener.onGroupLongClicked(getGroupItem(locate(current)[0]));
                }
            });
        } else {
            onBindChildViewHolder((CVH) holder, group, group.getChildAt(at[1]));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        int[] where = locate(current);
                        G owner = getGroupItem(where[0]);
                        listener.onChildClicked(owner, owner.getChildAt(where[1]));
                    }
                }
            });
        }
    }

    private void onGroupClick(GVH holder) {
        int current = holder.getAdapterPosition();
        if (current == RecyclerView.NO_POSITION) {
            return;
        }
        G group = getGroupItem(locate(current)[0]);
        if (group.isExpandable()) {
            boolean expanded = isExpanded(group);
            if (listener == null || !listener.onInterceptGroupExpandEvent(group, expanded)) {
                if (expanded) {
                    collapseGroup(group);
                } else {
                    expandGroup(group);
                }
                holder.onExpandStatusChanged(this, !expanded);
            }
        }
        if (listener != null) {
            listener.onGroupClicked(group);
        }
    }

    public interface BaseGroupBean<C> {
        int getChildCount();

        boolean isExpandable();

        C getChildAt(int childIndex);
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }

    public interface ExpandableRecyclerViewOnClickListener<G, C> {

        /**
         * @return true when the long tap was handled
         */
        boolean onGroupLongClicked(G groupBean);

        /**
         * @return true to keep the group from expanding or collapsing
         */
        boolean onInterceptGroupExpandEvent(G groupBean, boolean isExpand);

        void onGroupClicked(G groupBean);

        void onChildClicked(G groupBean, C childBean);
    }
}
