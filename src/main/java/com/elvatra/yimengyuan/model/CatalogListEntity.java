package com.elvatra.yimengyuan.model;

import java.util.List;

/**
 * One chapter of a course outline with its videos; open is the list's expanded state.
 */
public class CatalogListEntity {
    private String title;
    private List<StudyVideoEntity> videolist;
    private boolean open;

    public String getTitle() {
        return title;
    }

    public List<StudyVideoEntity> getVideolist() {
        return videolist;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
