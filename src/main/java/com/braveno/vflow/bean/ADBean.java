/*
 * Holds one ad as read from the server and carries it across screens through Android's Parcelable
 * mechanism. writeToParcel writes all fifteen fields and the Parcel constructor reads them back,
 * so a new field has to be added to both at the same position. CREATOR is the static hook Android
 * calls to rebuild ads from a Parcel and to make arrays of them. Only extendJsonModel has a
 * setter; every other field is exposed through getters alone.
 */
package com.braveno.vflow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad of an ad block, passed between screens as a Parcel. extendJsonModel is a JSON string
 * (product fields, or {"status":"1"} for goods taken off the shelf); marketTargetType "1" is a
 * product, "2" welfare goods; agent 1 asks for the service agreement first. writeToParcel and the
 * Parcel constructor keep the same field order.
 */
public class ADBean implements Parcelable {
    private String id;
    private String adName;
    private String adImgUrl;
    private String adIconUrl;
    private String externalPage;
    private int showH5Title;
    private int agent;
    private String extendJsonModel;
    private String marketId;
    private String marketTargetType;
    private String parentAdId;
    private String audienceCode;
    private String strategyId;
    private String strategyRuleId;
    private String unLoginText;

    /**
     * Rebuilds an ad from a Parcel. A Parcel carries no field names, so any read that falls out of
     * step with writeToParcel silently puts values into the wrong fields.
     */
    protected ADBean(Parcel in) {
        id = in.readString();
        adName = in.readString();
        adImgUrl = in.readString();
        adIconUrl = in.readString();
        externalPage = in.readString();
        // The two ints sit between externalPage and extendJsonModel in the stream; reading them as
        // strings, or in another place, would shift every later field.
        showH5Title = in.readInt();
        agent = in.readInt();
        extendJsonModel = in.readString();
        marketId = in.readString();
        marketTargetType = in.readString();
        parentAdId = in.readString();
        audienceCode = in.readString();
        strategyId = in.readString();
        strategyRuleId = in.readString();
        unLoginText = in.readString();
    }

    /**
     * flags is not used, since every field is written as a plain string or int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(adName);
        dest.writeString(adImgUrl);
        dest.writeString(adIconUrl);
        dest.writeString(externalPage);
        dest.writeInt(showH5Title);
        dest.writeInt(agent);
        dest.writeString(extendJsonModel);
        dest.writeString(marketId);
        dest.writeString(marketTargetType);
        dest.writeString(parentAdId);
        dest.writeString(audienceCode);
        dest.writeString(strategyId);
        dest.writeString(strategyRuleId);
        dest.writeString(unLoginText);
    }

    /**
     * 0 because the ad holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: Android looks up this static field to turn a Parcel back into an
     * ADBean, for example when one is read from an Intent's extras.
     */
    public static final Creator<ADBean> CREATOR = new Creator<ADBean>() {
        @Override
        public ADBean createFromParcel(Parcel in) {
            return new ADBean(in);
        }

        @Override
        public ADBean[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new ADBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public String getExternalPage() {
        return externalPage;
    }

    public int getShowH5Title() {
        return showH5Title;
    }

    public int getAgent() {
        return agent;
    }

    public String getExtendJsonModel() {
        return extendJsonModel;
    }

    /**
     * The only field that can be replaced after construction; the new value is what the next
     * writeToParcel sends on.
     */
    public void setExtendJsonModel(String extendJsonModel) {
        this.extendJsonModel = extendJsonModel;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getMarketTargetType() {
        return marketTargetType;
    }

    public String getParentAdId() {
        return parentAdId;
    }

    public String getAudienceCode() {
        return audienceCode;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getStrategyRuleId() {
        return strategyRuleId;
    }

    public String getUnLoginText() {
        return unLoginText;
    }
}
