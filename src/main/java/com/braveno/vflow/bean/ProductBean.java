/*
 * Holds one product's listing data as plain fields, each with a getter and setter and no checks or
 * derived values. Numeric fields are boxed Integer and read null until set, so unboxing them needs
 * a null check first. ProductDetailBean carries the same field names plus proUrl, but it types
 * annualizedRate as Double where this class uses Integer. Values therefore cannot be copied
 * between the two beans without converting that field.
 */
package com.braveno.vflow.bean;

public class ProductBean {

    private String recommendDesc;
    /**
     * Integer rather than boolean, so any flag meaning depends on the values callers use; it is
     * null when absent.
     */
    private Integer repeatApplication;
    private Integer dockingType;
    /**
     * Integer here, so a value with a fractional part cannot be stored; the detail bean holds the
     * same field as Double.
     */
    private Integer annualizedRate;
    private Integer orgId;
    private String borrowUsefulness;
    private String applyConditions;
    private String downloadUrl;
    /**
     * Two numeric identifiers exist, id and productId, plus the textual productNo; each is stored
     * on its own and none is derived from another.
     */
    private Integer id;
    private Integer orgAuditTime;
    private String proName;
    /**
     * Boxed Integer: using it in int arithmetic throws NullPointerException if it was never set.
     */
    private Integer quota;
    /**
     * The apply, tied-card and borrow agreement fields are independent strings with no link
     * between them.
     */
    private String applyAgreement;
    private String tiedCardAgreement;
    private String repayment;
    private String borrowMethod;
    /**
     * Stored verbatim as text; no format check happens here.
     */
    private String proLogo;
    private String productNo;
    private String verificationMethod;
    private String applyInformation;
    private Integer productId;
    /**
     * Null until set, and no lower bound keeps it above zero.
     */
    private Integer numberInstallments;
    /**
     * Integer with no range check. recommendDesc is set separately and may be null while this
     * field is set.
     */
    private Integer recommend;
    private String borrowAgreement;

    public Integer getAnnualizedRate() {
        return annualizedRate;
    }

    public void setAnnualizedRate(Integer annualizedRate) {
        this.annualizedRate = annualizedRate;
    }

    public String getApplyAgreement() {
        return applyAgreement;
    }

    public void setApplyAgreement(String applyAgreement) {
        this.applyAgreement = applyAgreement;
    }

    public String getApplyConditions() {
        return applyConditions;
    }

    public void setApplyConditions(String applyConditions) {
        this.applyConditions = applyConditions;
    }

    public String getApplyInformation() {
        return applyInformation;
    }

    public void setApplyInformation(String applyInformation) {
        this.applyInformation = applyInformation;
    }

    public String getBorrowAgreement() {
        return borrowAgreement;
    }

    public void setBorrowAgreement(String borrowAgreement) {
        this.borrowAgreement = borrowAgreement;
    }

    public String getBorrowMethod() {
        return borrowMethod;
    }

    public void setBorrowMethod(String borrowMethod) {
        this.borrowMethod = borrowMethod;
    }

    public String getBorrowUsefulness() {
        return borrowUsefulness;
    }

    public void setBorrowUsefulness(String borrowUsefulness) {
        this.borrowUsefulness = borrowUsefulness;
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

    public Integer getOrgAuditTime() {
        return orgAuditTime;
    }

    public void setOrgAuditTime(Integer orgAuditTime) {
        this.orgAuditTime = orgAuditTime;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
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

    /**
     * Returns productId, which is a separate field from the id returned by getId.
     */
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public Integer getRepeatApplication() {
        return repeatApplication;
    }

    public void setRepeatApplication(Integer repeatApplication) {
        this.repeatApplication = repeatApplication;
    }

    public String getTiedCardAgreement() {
        return tiedCardAgreement;
    }

    public void setTiedCardAgreement(String tiedCardAgreement) {
        this.tiedCardAgreement = tiedCardAgreement;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }
}
