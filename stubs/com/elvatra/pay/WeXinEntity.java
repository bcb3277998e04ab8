/*
 * Stand-in for the older module's pay library: the WeChat pay request the server's payNext reply
 * describes, handed to PayUtils.wxPay.
 */
package com.elvatra.pay;

public class WeXinEntity {
    private String appid;
    private String partnerid;
    private String noncestr;
    private String packageValue;
    private String prepayid;
    private String sign;
    private String timestamp;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
