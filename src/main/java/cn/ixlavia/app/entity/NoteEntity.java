/*
 * Binds only the note text, and Jackson skips every other key the note JSON carries.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's own note on a question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
