package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One part of a simulated exam: its title, question type (1 single choice) and questions.
 * Kept in MSimulateGlobal, which is serialized, so it is serializable too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SimulationExamEntity implements Serializable {
    private String title;
    private int type;
    private List<QuestionEntitiy> questionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<QuestionEntitiy> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionEntitiy> questionList) {
        this.questionList = questionList;
    }
}
