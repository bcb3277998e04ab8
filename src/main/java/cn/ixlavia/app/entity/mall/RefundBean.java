package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A name and its code: a refund cause or a courier company of the picker.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundBean {
    private String name;
    private String code;

    public RefundBean() {
    }

    public RefundBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The picker shows and returns the name under this name.
     */
    @JsonIgnore
    public String getValueStr() {
        return name;
    }
}
