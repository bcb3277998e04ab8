/*
 * Holds one home-page advertisement as Jackson reads it from JSON. Each key maps to the field of
 * the same name through its getter and setter, and keys with no matching field are skipped rather
 * than failing the parse.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Advertisement slot of the mall home page; sort picks the slot, appType and type the target.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeAdsBean {
    /**
     * sort is a primitive int, so a JSON object that leaves it out reads as 0, the same as a slot
     * that really is 0.
     */
    private int sort;
    private String img;
    private String remark;
    private String appType;
    private String type;
    private String goodsId;
    private String name;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
