/*
 * Holds one draft post and moves it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order: content, title, a presence
 * byte plus int for draftInx, the long draftTime, then picList, productIds and topic. The only
 * constructor takes a Parcel, so outside this package and its subclasses instances come through
 * CREATOR.
 */
package com.braveno.vflow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DraftBean implements Parcelable {

    private String articleContent;
    private String articleTitle;
    private Integer draftInx;
    private long draftTime;
    private String picList;
    private String productIds;
    private String topic;

    protected DraftBean(Parcel in) {
        articleContent = in.readString();
        articleTitle = in.readString();
        // A zero byte marks that draftInx was null when written, which lets a nullable Integer
        // survive the trip, since Parcel has no null int.
        if (in.readByte() == 0) {
            draftInx = null;
        } else {
            draftInx = in.readInt();
        }
        draftTime = in.readLong();
        picList = in.readString();
        productIds = in.readString();
        topic = in.readString();
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public long getDraftInx() {
        // Widens to long and maps null to 0L, so an unset index and an index of 0 look the same to
        // callers.
        return draftInx == null ? 0L : draftInx;
    }

    public void setDraftInx(Integer draftInx) {
        this.draftInx = draftInx;
    }

    public long getDraftTime() {
        return draftTime;
    }

    /**
     * The Integer argument is unboxed and widened into the long field, so passing null throws
     * NullPointerException.
     */
    public void setDraftTime(Integer draftTime) {
        this.draftTime = draftTime;
    }

    public String getPicList() {
        return picList;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public String getProductIds() {
        return productIds;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleContent);
        dest.writeString(articleTitle);
        if (draftInx == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(draftInx);
        }
        dest.writeLong(draftTime);
        dest.writeString(picList);
        dest.writeString(productIds);
        dest.writeString(topic);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this class from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<DraftBean> CREATOR = new Creator<DraftBean>() {
        @Override
        public DraftBean createFromParcel(Parcel in) {
            return new DraftBean(in);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };
}
