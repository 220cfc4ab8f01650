/*
 * Holds one product record (nullable numbers, text fields, a label list and several flags) and
 * passes it between Android components through a Parcel. writeToParcel writes the fields in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two methods must always change together. Every Integer and Double, and the int
 * states, is preceded by a presence byte of 0 or 1, while strings and the label list are written
 * directly. Getters and setters store and return values without checks.
 */
package com.braveno.vflow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndexBean implements Parcelable {


    /**
     * Double and Integer fields hold null when a value is absent, and their getters return that
     * null, so callers that unbox into double or int must check first.
     */
    private Double annualizedRate;
    private Integer dockingType;
    private String downloadUrl;
    private Integer id;
    private Integer numberInstallments;
    private String proDec;
    private String proLogo;
    private String proName;
    private String proUrl;
    private Integer productId;
    private String quota;
    private Double realAnnualizedRate;
    private String realQuota;
    private String recommendDesc;
    /**
     * states is a primitive and cannot be null, so the parcel code treats 0 as its absent value
     * instead.
     */
    private int states;
    private Integer techSupprot;
    private String title;
    private String productNo;
    private List<String> label;
    /**
     * Whatever these initial values are, the Parcel constructor overwrites both flags from the
     * bytes it reads.
     */
    private boolean isSelect = true;
    private boolean isLoadMore = false;
    private Integer orgId;

    private Double realDailyRate;

    private Double realSurplusQuota;

    private boolean todayIsSuperDay;

    public boolean isNetInFlag() {
        return netInFlag;
    }

    public void setNetInFlag(boolean netInFlag) {
        this.netInFlag = netInFlag;
    }

    private boolean netInFlag;

    /**
     * Rebuilds the object by reading the parcel in exactly the order writeToParcel wrote it, and a
     * read out of step would shift every later field. For each presence byte, 0 leaves the field
     * null and any other value reads the following number. For example, bytes 1 then 4.5 give
     * annualizedRate 4.5.
     */
    protected IndexBean(Parcel in) {
        if (in.readByte() == 0) {
            annualizedRate = null;
        } else {
            annualizedRate = in.readDouble();
        }
        if (in.readByte() == 0) {
            dockingType = null;
        } else {
            dockingType = in.readInt();
        }
        downloadUrl = in.readString();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            numberInstallments = null;
        } else {
            numberInstallments = in.readInt();
        }
        proDec = in.readString();
        proLogo = in.readString();
        proName = in.readString();
        proUrl = in.readString();
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readInt();
        }
        quota = in.readString();
        if (in.readByte() == 0) {
            realAnnualizedRate = null;
        } else {
            realAnnualizedRate = in.readDouble();
        }
        realQuota = in.readString();
        recommendDesc = in.readString();
        // A presence byte of 0 restores states as 0. writeToParcel emits that byte only when
        // states is 0, so the round trip keeps the value.
        if (in.readByte() == 0) {
            states = 0;
        } else {
            states = in.readInt();
        }
        if (in.readByte() == 0) {
            techSupprot = null;
        } else {
            techSupprot = in.readInt();
        }
        title = in.readString();
        productNo = in.readString();
        // Pairs with writeStringList on the write side, and a list written as null reads back as
        // null rather than as an empty list.
        label = in.createStringArrayList();
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        isSelect = in.readByte() != 0;
        isLoadMore = in.readByte() != 0;
        if (in.readByte() == 0) {
            orgId = null;
        } else {
            orgId = in.readInt();
        }
        if (in.readByte() == 0) {
            realDailyRate = null;
        } else {
            realDailyRate = in.readDouble();
        }

        if (in.readByte() == 0) {
            realSurplusQuota = null;
        } else {
            realSurplusQuota = in.readDouble();
        }

        // Reads the final byte that writeToParcel emits for todayIsSuperDay, where 1 gives true
        // and 2 gives false.
        byte tmpTodayIsSuperDay = in.readByte();
        todayIsSuperDay = tmpTodayIsSuperDay == 0 ? null : tmpTodayIsSuperDay == 1;
    }

    /**
     * Android uses CREATOR to rebuild IndexBean objects. createFromParcel hands the parcel to the
     * protected constructor, and newArray allocates an array of the requested size with every slot
     * null.
     */
    public static final Creator<IndexBean> CREATOR = new Creator<IndexBean>() {
        @Override
        public IndexBean createFromParcel(Parcel in) {
            return new IndexBean(in);
        }

        @Override
        public IndexBean[] newArray(int size) {
            return new IndexBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so adding, removing or
     * reordering a field here needs the same change there. A null id writes only byte 0, while a
     * dockingType of 3 writes byte 1 followed by int 3.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (annualizedRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(annualizedRate);
        }
        if (dockingType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dockingType);
        }
        dest.writeString(downloadUrl);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (numberInstallments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberInstallments);
        }
        dest.writeString(proDec);
        dest.writeString(proLogo);
        dest.writeString(proName);
        dest.writeString(proUrl);
        if (productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(productId);
        }
        dest.writeString(quota);
        if (realAnnualizedRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(realAnnualizedRate);
        }
        dest.writeString(realQuota);
        dest.writeString(recommendDesc);
        // A states of 0 writes only the 0 presence byte. Any other value, such as 5, writes byte 1
        // then int 5, so the reader restores it exactly.
        if (states == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(states);
        }
        if (techSupprot == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(techSupprot);
        }
        dest.writeString(title);
        dest.writeString(productNo);
        dest.writeStringList(label);
        // Flags become byte 1 for true and 0 for false, matching the != 0 test in the constructor.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isLoadMore ? 1 : 0));
        if (orgId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orgId);
        }

        if (realDailyRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(realDailyRate);
        }
        if (realSurplusQuota == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(realSurplusQuota);
        }

        // 1 = true, 2 = false; 0 is read back as null
        dest.writeByte((byte) (todayIsSuperDay ? 1 : 2));
    }

    public Double getAnnualizedRate() {
        return annualizedRate;
    }

    public void setAnnualizedRate(Double annualizedRate) {
        this.annualizedRate = annualizedRate;
    }

    public Integer getDockingType() {
        return dockingType;
    }

    public void setDockingType(Integer dockingType) {
        this.dockingType = dockingType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNumberInstallments() {
        return numberInstallments;
    }

    public void setNumberInstallments(Integer numberInstallments) {
        this.numberInstallments = numberInstallments;
    }

    public String getProDec() {
        return proDec;
    }

    public void setProDec(String proDec) {
        this.proDec = proDec;
    }

    public String getProLogo() {
        return proLogo;
    }

    public void setProLogo(String proLogo) {
        this.proLogo = proLogo;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProUrl() {
        return proUrl;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public Double getRealAnnualizedRate() {
        return realAnnualizedRate;
    }

    public void setRealAnnualizedRate(Double realAnnualizedRate) {
        this.realAnnualizedRate = realAnnualizedRate;
    }

    public String getRealQuota() {
        return realQuota;
    }

    public void setRealQuota(String realQuota) {
        this.realQuota = realQuota;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public Integer getTechSupprot() {
        return techSupprot;
    }

    public void setTechSupprot(Integer techSupprot) {
        this.techSupprot = techSupprot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Double getRealDailyRate() {
        return realDailyRate;
    }

    public void setRealDailyRate(Double realDailyRate) {
        this.realDailyRate = realDailyRate;
    }

    public Double getRealSurplusQuota() {
        return realSurplusQuota;
    }

    public void setRealSurplusQuota(Double realSurplusQuota) {
        this.realSurplusQuota = realSurplusQuota;
    }

    public boolean getTodayIsSuperDay() {
        return todayIsSuperDay;
    }

    public void setTodayIsSuperDay(boolean todayIsSuperDay) {
        this.todayIsSuperDay = todayIsSuperDay;
    }
}
