/*
 * Maps one search or favourites row from JSON. Every field is a String, the two prices included,
 * so nothing here parses or checks numbers, and unknown keys are skipped.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Goods found by a search or kept in the favourites; type "1" is a goods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchBean {
    /**
     * The class keeps id and goodsId apart and never copies one into the other.
     */
    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsLogo;
    /**
     * Both prices are strings such as "99.00", so parse them before comparing or subtracting.
     */
    private String goodsOrgprice;
    private String initialPrice;
    /**
     * type is a String, so comparing it with "1" needs equals. A missing key leaves it null, not
     * "1".
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsLogo() {
        return goodsLogo;
    }

    public void setGoodsLogo(String goodsLogo) {
        this.goodsLogo = goodsLogo;
    }

    public String getGoodsOrgprice() {
        return goodsOrgprice;
    }

    public void setGoodsOrgprice(String goodsOrgprice) {
        this.goodsOrgprice = goodsOrgprice;
    }

    public String getInitialPrice() {
        return initialPrice;
    }

    public void setInitialPrice(String initialPrice) {
        this.initialPrice = initialPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
