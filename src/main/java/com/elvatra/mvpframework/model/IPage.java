package com.elvatra.mvpframework.model;

import java.util.List;

/**
 * One page of a list and the number of pages.
 */
public interface IPage<T> {
    List<T> getData();

    int getTotalPage();
}
