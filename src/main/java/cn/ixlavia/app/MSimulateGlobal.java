/*
 * Holds one simulated exam session as a process-wide singleton and caches it through CacheUtil
 * under the key "Msimulate" plus the chapter id. login records the chapter, exam info, time limit
 * and scoring type. setSimulationExamEntities then flattens the sections into one list and saves,
 * so login must run first or the key ends in "null". read replaces the singleton with the cached
 * copy, release drops it, and delete removes only the cached copy.
 */
package cn.ixlavia.app;

import cn.ixlavia.app.entity.AnswerStateTitleEntity;
import cn.ixlavia.app.entity.QuestionEntitiy;
import cn.ixlavia.app.entity.SimulationBasiceEntity;
import cn.ixlavia.app.entity.SimulationExamEntity;
import cn.ixlavia.app.utils.CacheUtil;
import cn.ixlavia.app.utils.NumberUtils;

import com.elvatra.mvpframework.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MSimulateGlobal implements Serializable {

    /**
     * Fixed so that instances cached by save can still be read after rebuilding, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 7125600006628685532L;

    private static MSimulateGlobal mSimulateGlobal;
    /**
     * 模拟考试试题列表
     */
    private List<SimulationExamEntity> simulationExamEntities;
    // 分组标题和题目依次排列
    private ArrayList simulationExamList;
    private int currentGroupPos;
    private int totalTime;
    private long costTime = 0;
    private int answerNum = 0;
    private int fractionType;
    private int currentTopicPos;
    private String chapterId;
    private SimulationBasiceEntity info;
    /**
     * Static, so it is not part of the serialized state: read does not restore it and release does
     * not clear it.
     */
    private static int cartegoryCode;

    public MSimulateGlobal() {
    }

    public static MSimulateGlobal getInstance() {
        if (mSimulateGlobal == null) {
            mSimulateGlobal = new MSimulateGlobal();
        }
        return mSimulateGlobal;
    }

    /**
     * After this, getInstance builds an empty session; the cached copy stays until delete is
     * called.
     */
    public static void release() {
        mSimulateGlobal = null;
    }

    public static void setCartegoryCode(int mcartegoryCode) {
        cartegoryCode = mcartegoryCode;
    }
    public static int getCartegoryCode() {
        return cartegoryCode;
    }



    public void setSimulationExamEntities(List<SimulationExamEntity> simulationExamEntities) {
        this.simulationExamEntities = simulationExamEntities;
        // A null argument clears the entity list but keeps the previous flattened list and skips
        // save.
        if (simulationExamEntities == null) {
            return;
        }
        simulationExamList = new ArrayList<>();
        // Numbering runs on across sections: sections of 3 and 2 questions give header 0,
        // questions 1-3 with groupPos 0, header 1, then questions 4-5 with groupPos 1.
        int number = 0;
        for (int i = 0; i < simulationExamEntities.size(); i++) {
            SimulationExamEntity simulationExamEntity = simulationExamEntities.get(i);
            // The header text is built from the 1-based section index via NumberUtils and the
            // section title; the header also keeps the index and the section type.
            simulationExamList.add(new AnswerStateTitleEntity(String.format("第%s部分：%s", NumberUtils.numberToChinese(i + 1), simulationExamEntity.getTitle()), i, simulationExamEntity.getType()));
            List<QuestionEntitiy> list = simulationExamEntities.get(i).getQuestionList();
            // A section with no question list still gets its header.
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    simulationExamList.add(list.get(j));
                    list.get(j).setNumber(++number);
                    list.get(j).setGroupPos(i);
                }
            }
        }
        // save writes the static singleton, which is not necessarily this object.
        save();
    }

    public List<SimulationExamEntity> getSimulationExamEntities() {
        return simulationExamEntities;
    }
    /**
     * Does not reset costTime, answerNum or the positions, so a reused instance keeps them.
     */
    public void login(String chapterId, SimulationBasiceEntity infos, int totalTime, int fractionType) {
        this.chapterId = chapterId;
        info = infos;
        this.totalTime = totalTime;
        this.fractionType = fractionType;
    }

    public SimulationBasiceEntity getExamInfo() {
        return info;
    }

    public ArrayList getSimulationExamList() {
        return simulationExamList;
    }

    public void setCurrentGroup(int currentGroupPos) {
        this.currentGroupPos = currentGroupPos;
    }

    public int getCurrentGroupPos() {
        return currentGroupPos;
    }

    public void setCurrentTopicPos(int currentTopicPos) {
        this.currentTopicPos = currentTopicPos;
    }

    public int getCurrentTopicPos() {
        return currentTopicPos;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setFractionType(int fractionType) {
        this.fractionType = fractionType;
    }

    public int getFractionType() {
        return fractionType;
    }

    public static void save() {
        if (mSimulateGlobal == null) {
            return;
        }

        LogUtil.d("totalTime" + mSimulateGlobal.getTotalTime());
        CacheUtil.saveObject(mSimulateGlobal, "Msimulate" + mSimulateGlobal.chapterId);
    }

    public static boolean read(String chapterId) {
        // Assigns the singleton even when nothing is cached, so after a miss getInstance builds a
        // fresh session.
        mSimulateGlobal = (MSimulateGlobal) CacheUtil.readObject("Msimulate" + chapterId);
        LogUtil.d("读去到数据");
        return mSimulateGlobal != null;
    }

    /**
     * Keeps the in-memory singleton; call release as well to drop it.
     */
    public static void delete() {
        if (mSimulateGlobal == null) {
            return;
        }

        CacheUtil.delete("Msimulate" + mSimulateGlobal.chapterId);
    }
}
