/*
 * Carries the status and message strings of a request result. Both stay null when the JSON leaves
 * them out, and any extra keys are ignored.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of a virtual goods request: status and its message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
