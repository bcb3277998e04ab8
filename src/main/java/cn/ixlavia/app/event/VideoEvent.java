package cn.ixlavia.app.event;

/**
 * EventBus event of the video screens: code says what happened, data carries its value (the
 * section to play, the "give" state).
 */
public class VideoEvent {
    private int code;
    private Object data;

    public VideoEvent(int code) {
        this.code = code;
    }

    public VideoEvent(int code, Object data) {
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
