package cn.ixlavia.app.event;

/**
 * EventBus event of the exam screens: code says what happened, data carries its value (a
 * question position, a chapter id).
 */
public class ExamEvent {
    private int code;
    private Object data;

    public ExamEvent(int code) {
        this.code = code;
    }

    public ExamEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
