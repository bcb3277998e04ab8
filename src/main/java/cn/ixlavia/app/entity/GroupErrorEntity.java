package cn.ixlavia.app.entity;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

/**
 * Placeholder group of the wrong-topic and note lists while they are empty; holds the last load
 * error, if any.
 */
public class GroupErrorEntity implements BaseExpandableRecyclerViewAdapter.BaseGroupBean {
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public Object getChildAt(int index) {
        return null;
    }
}
