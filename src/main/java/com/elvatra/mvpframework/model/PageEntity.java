/*
 * A page of a list as Jackson maps it, with the items, the total item count and the page count.
 */
package com.elvatra.mvpframework.model;

import java.util.List;

/**
 * One page of a list: {"data":[...],"total":N,"totalPage":P}.
 */
public class PageEntity<T> implements IPage<T> {
    private List<T> data;
    /**
     * total is not part of IPage and is reached only through getTotal.
     */
    private int total;
    /**
     * This is what IPage's getTotalPage returns. It is 0 when the JSON omits it.
     */
    private int totalPage;

    @Override
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
