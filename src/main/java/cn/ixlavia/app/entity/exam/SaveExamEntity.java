/*
 * Bundles an int position, a list of questions and a long cost time into one Serializable object,
 * with position and list set at construction and costTime set afterwards.
 */
package cn.ixlavia.app.entity.exam;

import cn.ixlavia.app.entity.QuestionEntitiy;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveExamEntity implements Serializable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -6563521465924793701L;
    private int postion;
    private ArrayList<QuestionEntitiy> list;
    private long costTime;
    /**
     * Stores the caller's list reference itself, so later edits to that list show up here.
     * costTime stays 0 until setCostTime is called.
     */
    public SaveExamEntity(int postion,ArrayList<QuestionEntitiy> list){
        this.postion = postion;
        this.list = list;
    }
    public void setList(ArrayList<QuestionEntitiy> list) {
        this.list = list;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
    public int getPostion() {
        return postion;
    }

    public ArrayList<QuestionEntitiy> getList() {
        return list;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getCostTime() {
        return costTime;
    }
}
