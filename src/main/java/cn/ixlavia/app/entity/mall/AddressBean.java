/*
 * Maps one shipping address from JSON, with a numeric id, text fields for the recipient and the
 * location, and an int default flag; keys it does not know are skipped.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Shipping address. isDefault 1 = the default address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressBean {
    private int id;
    private String consignee;
    private String tel;
    private String areaName;
    private String address;
    /**
     * postalCode is text, so a code with leading zeros such as 010000 stays intact.
     */
    private String postalCode;
    /**
     * An address without the key leaves 0, which is not 1 and so is not the default.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
