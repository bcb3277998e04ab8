/*
 * Holds one goods record as flat fields: identifiers, names, image and price text, audit strings,
 * int flags, freight values and many fields typed Object. Each field is read and written through a
 * plain getter and setter pair. No accessor converts, validates or links fields, so every value
 * comes back exactly as stored. Int and double fields read 0 until set, and Object and String
 * fields read null.
 */
package cn.ixlavia.app.entity.mall;

public class LikeBean {

    private int id;
    private String goodsNum;
    /**
     * Typed Object, like brandName, specifications and the other Object fields, so a caller must
     * test the runtime type with instanceof before casting it to a number, a string or a
     * collection.
     */
    private Object sort;
    private String goodsName;
    private String goodsLogo;
    /**
     * goodsImgs is a single String, and this class does no splitting of it.
     */
    private String goodsImgs;
    /**
     * The original price is text, so arithmetic with freight needs a parse first. A null or
     * non-numeric value fails at that parse, not in this setter.
     */
    private String goodsOrgprice;
    private int goodsCategoryId;
    private Object goodsCategoryName;
    /**
     * Inventory is Object rather than int, so stock comparisons need a cast or conversion and must
     * handle null.
     */
    private Object inventory;
    private String des;
    private Object desInfo;
    private Object remark;
    /**
     * Audit times are kept as raw Strings, and no date format is parsed or checked here.
     */
    private String createTime;
    private String createBy;
    private String updateTime;
    private String updateBy;
    /**
     * delFlag, isMarketable, classify and isCollect are ints that default to 0, so an unset flag
     * reads the same as one set to 0.
     */
    private int delFlag;
    private int brandId;
    private Object brandName;
    private Object isCoupon;
    private Object parameterValues;
    private int isMarketable;
    private Object goosTypeId;
    private int sales;
    /**
     * freight is a double but extraFreight is an int. Adding them widens extraFreight to double,
     * and freight can hold amounts such as 0.1 only approximately.
     */
    private double freight;
    private int extraFreight;
    private Object specifications;
    private Object products;
    private int classify;
    private int isCollect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * Returns the raw Object. If it holds a boxed number, compare it with equals rather than ==.
     */
    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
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

    public int getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(int goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public Object getGoodsCategoryName() {
        return goodsCategoryName;
    }

    public void setGoodsCategoryName(Object goodsCategoryName) {
        this.goodsCategoryName = goodsCategoryName;
    }

    public Object getInventory() {
        return inventory;
    }

    public void setInventory(Object inventory) {
        this.inventory = inventory;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Object getDesInfo() {
        return desInfo;
    }

    public void setDesInfo(Object desInfo) {
        this.desInfo = desInfo;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public Object getBrandName() {
        return brandName;
    }

    public void setBrandName(Object brandName) {
        this.brandName = brandName;
    }

    public Object getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(Object isCoupon) {
        this.isCoupon = isCoupon;
    }

    public Object getParameterValues() {
        return parameterValues;
    }

    public void setParameterValues(Object parameterValues) {
        this.parameterValues = parameterValues;
    }

    public int getIsMarketable() {
        return isMarketable;
    }

    public void setIsMarketable(int isMarketable) {
        this.isMarketable = isMarketable;
    }

    public Object getGoosTypeId() {
        return goosTypeId;
    }

    public void setGoosTypeId(Object goosTypeId) {
        this.goosTypeId = goosTypeId;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    /**
     * Returns the whole-number extra freight, which carries no fraction, unlike getFreight.
     */
    public int getExtraFreight() {
        return extraFreight;
    }

    public void setExtraFreight(int extraFreight) {
        this.extraFreight = extraFreight;
    }

    public Object getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Object specifications) {
        this.specifications = specifications;
    }

    public Object getProducts() {
        return products;
    }

    public void setProducts(Object products) {
        this.products = products;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * Overwrites the flag with any int, and nothing limits it to 0 and 1.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
