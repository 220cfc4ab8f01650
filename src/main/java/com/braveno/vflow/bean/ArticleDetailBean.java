/*
 * Holds one article for the detail page, read through getters. star, collect and relationType have
 * setters, so counts and the follow state can be changed locally; ArticleBean has no setter for
 * relationType.
 */
package com.braveno.vflow.bean;

import java.util.List;

/**
 * One article as the detail page shows it; the same fields as ArticleBean with the pictures in
 * picListDesc.
 */
public class ArticleDetailBean {
    private Integer id;
    private Integer userId;
    private String nickname;
    private String headUrl;
    private Integer subjectFlag;
    private String articleTitle;
    private String articleContent;
    private List<String> picListDesc;
    private String productIds;
    private String topic;
    private Integer star;
    private Integer starState;
    private Integer collect;
    private Integer collectState;
    private Integer relationType;
    /**
     * Only the formatted time is kept here: unlike ArticleBean, there is no raw createTime, pv,
     * auditStatus or remark.
     */
    private String createTimeDesc;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Integer getSubjectFlag() {
        return subjectFlag;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public List<String> getPicListDesc() {
        return picListDesc;
    }

    public String getProductIds() {
        return productIds;
    }

    public String getTopic() {
        return topic;
    }

    public Integer getStar() {
        return star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public Integer getStarState() {
        return starState;
    }

    public Integer getCollect() {
        return collect;
    }

    public void setCollect(Integer collect) {
        this.collect = collect;
    }

    public Integer getCollectState() {
        return collectState;
    }

    public Integer getRelationType() {
        return relationType;
    }

    /**
     * Changes only relationType; star, collect and their states are left untouched.
     */
    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public String getCreateTimeDesc() {
        return createTimeDesc;
    }
}
