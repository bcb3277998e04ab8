package cn.ixlavia.app.entity;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;

import java.io.Serializable;

/**
 * Title row of one part of a simulated exam in its question list; on the answer sheet
 * (MSimulateStateListActivity) it takes the title holder, type 1.
 */
public class AnswerStateTitleEntity implements Serializable, IRecyclerDataType {
    private String title;
    private int groupPos;
    private int type;

    public AnswerStateTitleEntity(String title, int groupPos, int type) {
        this.title = title;
        this.groupPos = groupPos;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupPos() {
        return groupPos;
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
