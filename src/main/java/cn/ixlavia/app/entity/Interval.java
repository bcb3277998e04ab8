package cn.ixlavia.app.entity;

import java.io.Serializable;

/**
 * A watched stretch of a video, start and end in milliseconds.
 */
public class Interval implements Serializable {
    private int start;
    private int end;

    public Interval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
