/*
 * Holds only the title string of one category. Jackson fills it and drops every other key the JSON
 * may carry.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Sticker category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StickersTypeEntity {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
