/*
 * One answering teacher, read from JSON with unknown keys ignored so extra server fields don't
 * break parsing.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Teacher who answers questions: avatar, name and the QQ number a tap chats with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerQuestionsEntity {
    private String name;
    private String headPortrait;
    /**
     * Kept as a string, so the number is passed on exactly as the server sent it.
     */
    private String qqNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }
}
