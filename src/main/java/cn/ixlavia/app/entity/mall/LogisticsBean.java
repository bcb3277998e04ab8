/*
 * Wraps a shipment lookup result. Jackson fills message and the data list, turning each element
 * into a DataBean with a time and a context string, and it skips unknown keys at both levels.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Logistics query result: the message and the traces.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticsBean {
    private String message;
    /**
     * Null when the JSON has no data key, which is not the same as the empty list sent for an
     * empty array.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One trace of the shipment.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private String time;
        private String context;

        /**
         * Jackson builds a DataBean through this no-argument constructor and then calls the
         * setters, so it must stay even though the two-argument one exists.
         */
        public DataBean() {
        }

        public DataBean(String time, String context) {
            this.time = time;
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
