package com.lljjcoder.bean;

/**
 * Stand-in for the JD-style city picker (not served): a picked district.
 */
public class DistrictBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
