/*
 * Maps the goods detail reply as one object with two nested lists: specifications, each naming its
 * options, and products, each a priced and stocked combination that refers to options by id
 * through skuIds. The nested classes are static, which lets Jackson create them without an outer
 * GoodsBean instance, and each ignores unknown keys on its own. SpecEntity reuses OptionsBean, so
 * a change to that class reaches the chosen-spec records too. Prices are mostly doubles, but
 * goodsOrgprice stays a string.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Goods details. goodsImgs is a comma-joined URL list; isCollect 0 = collected. The sk* keys are
 * those of a seckill (flash sale).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsBean {
    private int id;
    private String goodsName;
    private String goodsLogo;
    /**
     * Split on commas to get the image list: "a.jpg,b.jpg" gives two URLs; a null value has to be
     * checked before splitting.
     */
    private String goodsImgs;
    /**
     * The original price is text while realPrice is a double, so it must be parsed before the two
     * are compared.
     */
    private String goodsOrgprice;
    private String desInfo;
    private double freight;
    private int sales;
    /**
     * A missing key also leaves 0, which the rule that 0 means collected reads as collected.
     */
    private int isCollect;
    private String isIntegralPay;
    /**
     * name, pic and introduce are separate from goodsName, goodsLogo and desInfo; the class does
     * not tie one set to the other.
     */
    private String name;
    private String pic;
    private String introduce;
    private double realPrice;
    /**
     * skId is a string while skProductId and the counts are ints; a reply without seckill data
     * leaves the ints at 0, the doubles at 0.0 and skId null.
     */
    private String skId;
    private int skProductId;
    private int skGoodsNumber;
    private int skSales;
    private double skSeckillPrice;
    private double skInitialPrice;
    /**
     * Kept as a string, so it must be parsed to a number before counting down; null when absent.
     */
    private String skEndSecondCount;
    /**
     * Both lists are null, not empty, when their keys are missing.
     */
    private List<SpecificationsBean> specifications;
    private List<ProductsBean> products;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getGoodsImgs() {
        return goodsImgs;
    }

    public void setGoodsImgs(String goodsImgs) {
        this.goodsImgs = goodsImgs;
    }

    public String getGoodsOrgprice() {
        return goodsOrgprice;
    }

    public void setGoodsOrgprice(String goodsOrgprice) {
        this.goodsOrgprice = goodsOrgprice;
    }

    public String getDesInfo() {
        return desInfo;
    }

    public void setDesInfo(String desInfo) {
        this.desInfo = desInfo;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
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

    public String getSkId() {
        return skId;
    }

    public void setSkId(String skId) {
        this.skId = skId;
    }

    public int getSkProductId() {
        return skProductId;
    }

    public void setSkProductId(int skProductId) {
        this.skProductId = skProductId;
    }

    public int getSkGoodsNumber() {
        return skGoodsNumber;
    }

    public void setSkGoodsNumber(int skGoodsNumber) {
        this.skGoodsNumber = skGoodsNumber;
    }

    public int getSkSales() {
        return skSales;
    }

    public void setSkSales(int skSales) {
        this.skSales = skSales;
    }

    public double getSkSeckillPrice() {
        return skSeckillPrice;
    }

    public void setSkSeckillPrice(double skSeckillPrice) {
        this.skSeckillPrice = skSeckillPrice;
    }

    public double getSkInitialPrice() {
        return skInitialPrice;
    }

    public void setSkInitialPrice(double skInitialPrice) {
        this.skInitialPrice = skInitialPrice;
    }

    public String getSkEndSecondCount() {
        return skEndSecondCount;
    }

    public void setSkEndSecondCount(String skEndSecondCount) {
        this.skEndSecondCount = skEndSecondCount;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationsBean> specifications) {
        this.specifications = specifications;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * One product (sku): skuIds are the option ids joined by commas.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductsBean {
        private int id;
        private double price;
        /**
         * stock and price also default to 0 when absent, so a missing stock looks the same as zero
         * stock.
         */
        private int stock;
        /**
         * For example, a product made of the option with id 3 from one specification and the
         * option with id 7 from another holds "3,7"; splitting on commas gives the ids back.
         */
        private String skuIds;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getSkuIds() {
            return skuIds;
        }

        public void setSkuIds(String skuIds) {
            this.skuIds = skuIds;
        }
    }

    /**
     * A specification and its options.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SpecificationsBean {
        private String name;
        /**
         * Null when the key is absent; each entry's id is one of the values that skuIds joins.
         */
        private List<OptionsBean> options;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        /**
         * One option of a specification.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OptionsBean {
            /**
             * This int appears, as text, inside a product's skuIds string, so matching the two
             * converts one side.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
