/*
 * Models a cart line that Jackson fills from JSON and that client code can also build through the
 * seven-argument constructor. It and its MealChildListBean elements implement Serializable, so the
 * whole object, meal list included, can pass through Java serialization. Fields that neither path
 * sets keep the Java defaults of 0, 0.0, false or null.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Cart row, or goods about to be ordered; also a set meal with its courses. jsonListStr (the
 * order line) and isselected are set by the client. Passed to ConfirmOrderActivity as a
 * Serializable extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShoppingCaetBean implements Serializable {
    /**
     * id and goodsId are ints, so a missing key reads as 0. Jackson converts a JSON string of
     * digits to the int, but non-numeric text fails the parse.
     */
    private int id;
    private int goodsId;
    /**
     * productId alone among the ids is a String.
     */
    private String productId;
    private String goodsName;
    private String goodsLogo;
    private int goodsNo;
    /**
     * price and realPrice are doubles that default to 0.0, while originalPrice is a String kept as
     * sent. A line of goodsNo 3 at price 19.9 comes to 59.699999999999996 in double arithmetic, so
     * round the total before showing it.
     */
    private double price;
    private String specificationName;
    private String name;
    private String pic;
    private String introduce;
    private double realPrice;
    private String originalPrice;
    /**
     * isCollect is an int and isIntegralPay a String, so one is checked with a number compare and
     * the other with equals.
     */
    private int isCollect;
    private String isIntegralPay;
    /**
     * Null for a plain cart line that has no courses. Each element is a MealChildListBean.
     */
    private List<MealChildListBean> mealChildList;
    /**
     * Stored as one opaque string, and nothing in this class parses it.
     */
    private String jsonListStr;
    /**
     * Jackson names this property isselected after the isIsselected getter and the setIsselected
     * setter. A JSON key of that name would overwrite the client's choice, and without one the
     * field stays false.
     */
    private boolean isselected;

    /**
     * Jackson needs this constructor to build the bean empty before it calls the setters.
     */
    public ShoppingCaetBean() {
    }

    /**
     * Sets only seven fields. goodsId, productId, realPrice, mealChildList, isselected and the
     * rest keep their defaults, for example goodsId 0 and isselected false.
     */
    public ShoppingCaetBean(int id, String specificationName, String jsonListStr, String goodsName, String goodsLogo, int goodsNo, double price) {
        this.id = id;
        this.specificationName = specificationName;
        this.jsonListStr = jsonListStr;
        this.goodsName = goodsName;
        this.goodsLogo = goodsLogo;
        this.goodsNo = goodsNo;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public int getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(int goodsNo) {
        this.goodsNo = goodsNo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(String isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<MealChildListBean> getMealChildList() {
        return mealChildList;
    }

    public void setMealChildList(List<MealChildListBean> mealChildList) {
        this.mealChildList = mealChildList;
    }

    public String getJsonListStr() {
        return jsonListStr;
    }

    public void setJsonListStr(String jsonListStr) {
        this.jsonListStr = jsonListStr;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    /**
     * One course of a set meal: its names, the course and its price.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MealChildListBean implements Serializable {
        /**
         * name, laName and lacName are three separate strings kept side by side, and none is
         * derived from another.
         */
        private String name;
        private String laName;
        private String lacName;
        private String courseId;
        private int type;  // 1 video course, else exam
        private String enroll;
        /**
         * price belongs to this one course. The outer bean has its own price, and nothing here
         * adds the courses up into it.
         */
        private double price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLaName() {
            return laName;
        }

        public void setLaName(String laName) {
            this.laName = laName;
        }

        public String getLacName() {
            return lacName;
        }

        public void setLacName(String lacName) {
            this.lacName = lacName;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getEnroll() {
            return enroll;
        }

        public void setEnroll(String enroll) {
            this.enroll = enroll;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
