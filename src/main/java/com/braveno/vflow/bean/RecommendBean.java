/*
 * Wraps one row of a multi-type list. getItemType returns the type given to the constructor, which
 * the BaseRecyclerViewAdapterHelper adapter uses to pick the row layout. Each constructor fills a
 * different payload (one ADBean, an IndexBean or a list of ADBeans) and leaves the others null, so
 * readers must use the getter that matches the row type. Only mBannerUpdate starts non-null.
 */
package com.braveno.vflow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendBean implements MultiItemEntity {
    /**
     * Null when the row was built from an IndexBean or from an ADBean list.
     */
    private ADBean adBean;
    private IndexBean indexBean;
    private List<ADBean> mADBeanList;
    private String title;
    private String content;
    private int type;
    private int menuId;
    private String blockType;
    private Integer showCode;
    /**
     * Starts as an empty ArrayList, so getBannerUpdate returns a list unless setBannerUpdate was
     * given null.
     */
    private List<ADBean> mBannerUpdate = new ArrayList<>();

    public RecommendBean(ADBean adbBean, int type) {
        this.adBean = adbBean;
        this.type = type;
    }

    /**
     * The only constructor that sets menuId, blockType and showCode; the others leave menuId at 0
     * and the other two null.
     */
    public RecommendBean(ADBean adbBean, int type, int menuId, String blockType, Integer showCode) {
        this.adBean = adbBean;
        this.type = type;
        this.menuId = menuId;
        this.blockType = blockType;
        this.showCode = showCode;
    }

    public RecommendBean(ADBean adbBean, int type, String title) {
        this.adBean = adbBean;
        this.type = type;
        this.title = title;
    }

    /**
     * The parameter is named adBean but is an IndexBean and goes into indexBean, leaving adBean
     * null.
     */
    public RecommendBean(IndexBean adBean, int type) {
        this.indexBean = adBean;
        this.type = type;
    }

    public RecommendBean(List<ADBean> adbBeanList, int type, String title, String content) {
        this.mADBeanList = adbBeanList;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public IndexBean getIndexBean() {
        return indexBean;
    }

    public void setIndexBean(IndexBean indexBean) {
        this.indexBean = indexBean;
    }

    public ADBean getAdBean() {
        return adBean;
    }

    public void setAdBean(ADBean adBean) {
        this.adBean = adBean;
    }

    public List<ADBean> getADBeanList() {
        return mADBeanList;
    }

    public void setADBeanList(List<ADBean> ADBeanList) {
        mADBeanList = ADBeanList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing type also changes what getItemType returns, since both read the same field.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public Integer getShowCode() {
        return showCode;
    }

    public void setShowCode(Integer showCode) {
        this.showCode = showCode;
    }

    public List<ADBean> getBannerUpdate() {
        return mBannerUpdate;
    }

    public void setBannerUpdate(List<ADBean> bannerUpdate) {
        mBannerUpdate = bannerUpdate;
    }
}
