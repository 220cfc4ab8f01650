/*
 * Groups a dataGrid of type IndexListBean with one recommended IndexBean. Each field is held by
 * reference exactly as set and is null until set.
 */
package com.braveno.vflow.bean;

public class IndexPageBean {
    private IndexListBean dataGrid;
    private IndexBean recommend;

    public IndexListBean getDataGrid() {
        return dataGrid;
    }

    public void setDataGrid(IndexListBean dataGrid) {
        this.dataGrid = dataGrid;
    }

    public IndexBean getRecommend() {
        return recommend;
    }

    public void setRecommend(IndexBean recommend) {
        this.recommend = recommend;
    }

}
