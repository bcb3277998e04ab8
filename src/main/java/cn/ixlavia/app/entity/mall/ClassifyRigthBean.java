/*
 * Maps one goods tile from JSON with string id, name, logo and title, ignoring unknown keys.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Goods of a category in the right grid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassifyRigthBean {
    /**
     * Unlike the int ids of ClassifyBean and GoodsBean, this id is a string, so it has to be
     * parsed wherever an int goods id is needed.
     */
    private String id;
    private String goodsName;
    private String goodsLogo;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
