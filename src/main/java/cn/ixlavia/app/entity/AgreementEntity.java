package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Agreement text of one type; IntegralRulesDialog shows the content of the integral rules entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgreementEntity {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
