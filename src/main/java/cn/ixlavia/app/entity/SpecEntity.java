package cn.ixlavia.app.entity;

import cn.ixlavia.app.entity.mall.GoodsBean;

import java.util.List;

/**
 * A chosen specification of a goods: its name and the option picked.
 */
public class SpecEntity {
    private String name;
    private List<GoodsBean.SpecificationsBean.OptionsBean> options;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsBean.SpecificationsBean.OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<GoodsBean.SpecificationsBean.OptionsBean> options) {
        this.options = options;
    }
}
