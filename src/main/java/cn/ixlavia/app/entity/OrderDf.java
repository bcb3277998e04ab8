package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Order created for a "pay for me" share; read with Gson from the re-serialised data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDf {
    private String id;
    private String price;
    private String payMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
