package com.elvatra.mvpframework.view.recyclerView;

/**
 * 定义View类型
 */
public interface IRecyclerDataType {
    /**
     * @return 唯一的viewType
     */
    int getItemViewType();
}
