/*
 * Holds one flash-sale row as Jackson reads it. Two name-and-picture pairs sit side by side, one
 * for goods and one for an exam, and the reader picks which pair to show from type.
 */
package cn.ixlavia.app.entity.wanney;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Seckill (flash sale) entry: goods (type "1") or exam, its prices and the seconds left.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeckillBean {
    private String id;
    /**
     * type is a String, so compare it with "1" using equals. A missing key leaves it null, and
     * "1".equals(type) is then false.
     */
    private String type;
    private String goodsName;
    private String goodsLogo;
    private String examName;
    private String examPic;
    /**
     * Both prices are doubles that read as 0.0 when absent, so a free item and a missing price
     * look alike.
     */
    private double seckillPrice;
    private double initialPrice;
    /**
     * endCountdown is a long count of seconds fixed when the JSON was read, and the bean never
     * counts it down. Read at parse time, 90061 splits into 1 day, 1 hour, 1 minute and 1 second.
     */
    private long endCountdown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamPic() {
        return examPic;
    }

    public void setExamPic(String examPic) {
        this.examPic = examPic;
    }

    public double getSeckillPrice() {
        return seckillPrice;
    }

    public void setSeckillPrice(double seckillPrice) {
        this.seckillPrice = seckillPrice;
    }

    public double getInitialPrice() {
        return initialPrice;
    }

    public void setInitialPrice(double initialPrice) {
        this.initialPrice = initialPrice;
    }

    public long getEndCountdown() {
        return endCountdown;
    }

    public void setEndCountdown(long endCountdown) {
        this.endCountdown = endCountdown;
    }
}
