/*
 * Holds one region node with an id, a name, and a list of child nodes that starts empty.
 */
package cn.ixlavia.app.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级联动json递归使用
 */
public class CustomCityData {

    private String id;
    private String name;
    private List<CustomCityData> list = new ArrayList<>();

}
