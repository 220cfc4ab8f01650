/*
 * Holds one feed article as parsed from the server, read through getters. Only star and collect
 * have setters, so those counts can be changed locally while starState and collectState keep their
 * loaded values.
 */
package com.braveno.vflow.bean;

import java.util.List;

/**
 * One article of the circle feeds. star/collect are counts, starState/collectState 1 when the
 * user has starred/collected it; relationType 1 when the user follows the author; auditStatus 0
 * pending, 1 published, 2 rejected (remark says why). productIds and topic are comma lists of ids;
 * createTime is epoch milliseconds.
 */
public class ArticleBean {
    /**
     * Counts, flags and ids are Integer and may be null if the server omits them, so unboxing one
     * into an int throws NullPointerException. createTime is a primitive long and reads 0 when
     * absent.
     */
    private Integer id;
    private Integer userId;
    private String nickname;
    private String headUrl;
    private Integer subjectFlag;
    private String articleTitle;
    private String articleContent;
    private List<String> picList;
    private String productIds;
    private String topic;
    private Integer star;
    private Integer starState;
    private Integer collect;
    private Integer collectState;
    private Integer relationType;
    private Integer pv;
    private long createTime;
    private String createTimeDesc;
    private Integer auditStatus;
    private String remark;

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

    public List<String> getPicList() {
        return picList;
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

    /**
     * Changes only the count. starState has no setter, so it keeps the value it was loaded with.
     */
    public void setStar(Integer star) {
        this.star = star;
    }

    public Integer getStarState() {
        return starState;
    }

    public Integer getCollect() {
        return collect;
    }

    /**
     * Changes only the count; collectState is left as loaded.
     */
    public void setCollect(Integer collect) {
        this.collect = collect;
    }

    public Integer getCollectState() {
        return collectState;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public Integer getPv() {
        return pv;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeDesc() {
        return createTimeDesc;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public String getRemark() {
        return remark;
    }
}
