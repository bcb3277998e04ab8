/*
 * Maps one order from JSON with its goods lines, delivery details, money and status. The same
 * class also carries the per-tab order counts, so one JSON shape can fill either role. Jackson
 * builds it empty, calls the setters by key and skips unknown keys. Any number left out of the
 * JSON stays at 0, and any String or list left out stays null.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.List;

/**
 * Mall order. payType "1" Alipay, else WeChat; waitePay, waiteSend and waiteReceiving are the
 * counts of the order tabs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderBean {
    private String id;
    private String orderNo;
    /**
     * orderType is an int, so an omitted value and a sent 0 look the same here.
     */
    private int orderType;
    private String consignee;
    private String phoneNumber;
    private String address;
    private String remark;
    private String sendTime;
    /**
     * sendCode, sendName and sendNo, and logisticsCode, logisticsName and logisticsNo, form two
     * parallel triples of code, name and number. Nothing in this class links them or copies one
     * into the other.
     */
    private String sendCode;
    private String sendName;
    private String sendNo;
    private String logisticsCode;
    private String logisticsName;
    private String logisticsNo;
    /**
     * Money is typed unevenly: payMoney and freight are doubles that read as 0.0 when absent,
     * while goodsMoney is a String kept as sent. A goods total of "12.50" must be parsed before
     * 3.0 of freight can be added to it. Double sums can also show binary rounding, as 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double payMoney;
    private String goodsMoney;
    private double freight;
    /**
     * payType is a String, so the check against "1" needs equals and not ==. A missing key leaves
     * it null, and "1".equals(null) is false.
     */
    private String payType;
    private String createTime;
    /**
     * isEvaluate is a String, not a boolean. Jackson reads and writes it under the key isEvaluate
     * because its accessors are getIsEvaluate and setIsEvaluate.
     */
    private String isEvaluate;
    /**
     * The countdown is kept as the raw string from the JSON, so any arithmetic on it needs a parse
     * first.
     */
    private String payCountdown;
    /**
     * Each element becomes a GoodsBean. The field stays null when the key is missing.
     */
    private List<GoodsBean> goods;
    /**
     * Any of the three counts left out of the JSON reads as 0. On a bean that holds a single order
     * rather than the tab summary, they simply stay 0.
     */
    private int waitePay;
    private int waiteSend;
    private int waiteReceiving;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendCode() {
        return sendCode;
    }

    public void setSendCode(String sendCode) {
        this.sendCode = sendCode;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendNo() {
        return sendNo;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public void setGoodsMoney(String goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public String getPayCountdown() {
        return payCountdown;
    }

    public void setPayCountdown(String payCountdown) {
        this.payCountdown = payCountdown;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this order.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public int getWaitePay() {
        return waitePay;
    }

    public void setWaitePay(int waitePay) {
        this.waitePay = waitePay;
    }

    public int getWaiteSend() {
        return waiteSend;
    }

    public void setWaiteSend(int waiteSend) {
        this.waiteSend = waiteSend;
    }

    public int getWaiteReceiving() {
        return waiteReceiving;
    }

    public void setWaiteReceiving(int waiteReceiving) {
        this.waiteReceiving = waiteReceiving;
    }

    /**
     * One goods of an order; imglist and remark hold the evaluation the user writes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GoodsBean implements Serializable {
        /**
         * GoodsBean implements Serializable while OrderBean does not, so one goods line can be
         * serialized on its own. Doing so also writes imglist, so the list and its elements must
         * be serializable too.
         */
        private String id;
        private String goodsName;
        private String goodsLogo;
        /**
         * goodsNum, goodsPrice and price are all strings. A line total such as goodsNum "2" times
         * goodsPrice "9.90" needs both parsed first, which gives 19.8.
         */
        private String goodsNum;
        private String goodsPrice;
        private String price;
        private String specificationName;
        /**
         * imglist and remark stay null until something sets them. A GoodsBean read from JSON gets
         * them only if those keys are present.
         */
        private List<LocalMedia> imglist;
        private String remark;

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

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSpecificationName() {
            return specificationName;
        }

        public void setSpecificationName(String specificationName) {
            this.specificationName = specificationName;
        }

        /**
         * Returns the list itself, not a copy, so images added through it land in this goods line.
         */
        public List<LocalMedia> getImglist() {
            return imglist;
        }

        public void setImglist(List<LocalMedia> imglist) {
            this.imglist = imglist;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
