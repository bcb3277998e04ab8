package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * Wrong-topic catalog entry: a course (group) or one of its chapters (child), with its count of
 * wrong questions. The children are fetched on the first tap on a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WrongTopicEntity implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<WrongTopicEntity> {
    private String id;
    private String name;
    private int count;
    private int type;
    private List<WrongTopicEntity> list;  // children, set by the client
    private boolean expanding;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<WrongTopicEntity> getList() {
        return list;
    }

    public void setList(List<WrongTopicEntity> list) {
        this.list = list;
    }

    public boolean isExpanding() {
        return expanding;
    }

    public void setExpanding(boolean expanding) {
        this.expanding = expanding;
    }

    @Override
    public int getChildCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }

    @Override
    public WrongTopicEntity getChildAt(int index) {
        return list.size() <= index ? null : list.get(index);
    }
}
