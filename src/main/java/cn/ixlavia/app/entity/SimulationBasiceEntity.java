/*
 * Groups the examinee's identity fields and the exam's descriptive texts into one object that
 * Jackson fills from the login reply, ignoring unknown keys; every field but sex is a string kept
 * exactly as received.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Examinee and exam data of a simulated exam login. Kept in MSimulateGlobal, which is
 * serialized, so it is serializable too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SimulationBasiceEntity implements Serializable {
    private String name;
    /**
     * An object without the sex key leaves 0, which the scheme beside this field reads as unset
     * rather than as either sex.
     */
    private int sex;  // 0 unset, 1 male, 2 female
    /**
     * Kept as a string, so leading zeros in a number such as 0012 survive, which an int would
     * drop.
     */
    private String number;  // admission ticket number
    private String certificatesType;
    private String certificatesNumber;
    /**
     * seatNumber is a string too, so the same holds for seat codes with zeros or letters.
     */
    private String seatNumber;
    /**
     * scene through tips are stored exactly as sent and are null when the reply omits them.
     */
    private String scene;
    private String dataIntegrity;
    private String edition;
    private String tips;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCertificatesType() {
        return certificatesType;
    }

    public void setCertificatesType(String certificatesType) {
        this.certificatesType = certificatesType;
    }

    public String getCertificatesNumber() {
        return certificatesNumber;
    }

    public void setCertificatesNumber(String certificatesNumber) {
        this.certificatesNumber = certificatesNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getDataIntegrity() {
        return dataIntegrity;
    }

    public void setDataIntegrity(String dataIntegrity) {
        this.dataIntegrity = dataIntegrity;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
