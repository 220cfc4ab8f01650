/*
 * Holds two shapes of product data: a paged list (DataGridBean with its RowsBean entries) and a
 * single recommended item (RecommendBean). Every type is a plain mutable bean with no logic. Each
 * getter returns the field as stored and each setter overwrites it, so nothing is validated or
 * derived. Unset int fields read as 0 and unset references as null, including dataGrid, recommend
 * and rows, so callers must null-check before walking into the nested data, as in
 * getDataGrid().getRows().get(i).getProName().
 */
package com.braveno.vflow.bean;

import java.util.List;

public class TR {
    /**
     * Null until setDataGrid runs; getDataGrid hands back this same object, so edits made through
     * it change this instance.
     */
    private DataGridBean dataGrid;
    /**
     * Kept apart from the paged rows and null until setRecommend runs.
     */
    private RecommendBean recommend;

    public RecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    public DataGridBean getDataGrid() {
        return dataGrid;
    }

    public void setDataGrid(DataGridBean dataGrid) {
        this.dataGrid = dataGrid;
    }

    public static class DataGridBean {
        /**
         * The counters are stored exactly as given; nothing here checks that currentPage lies
         * within totalPage or that rows.size() agrees with total.
         */
        private int total;
        private int totalPage;
        /**
         * A plain int, so an absent value reads as 0 and cannot be told apart from a real 0.
         */
        private int resultCode;
        private int currentPage;
        /**
         * The setter stores the caller's list reference itself, so later changes to that list show
         * through getRows; it stays null until set.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Has the same fields as RecommendBean plus realQuota, and the two classes share no
         * supertype, so moving an item between the recommended slot and the rows means copying
         * each field by hand.
         */
        public static class RowsBean {
            private int dockingType;
            private int numberInstallments;
            private int productId;
            /**
             * Held as an int, so only whole values fit and a fractional rate cannot be
             * represented.
             */
            private int annualizedRate;
            private int quota;
            private String downloadUrl;
            private String proLogo;
            private String recommendDesc;
            private String proName;
            /**
             * Sits beside quota with no rule linking the two; neither value is checked against the
             * other.
             */
            private int realQuota;
            private int states;

            public int getDockingType() {
                return dockingType;
            }

            public void setDockingType(int dockingType) {
                this.dockingType = dockingType;
            }

            public int getNumberInstallments() {
                return numberInstallments;
            }

            public void setNumberInstallments(int numberInstallments) {
                this.numberInstallments = numberInstallments;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public int getAnnualizedRate() {
                return annualizedRate;
            }

            public void setAnnualizedRate(int annualizedRate) {
                this.annualizedRate = annualizedRate;
            }

            public int getQuota() {
                return quota;
            }

            public void setQuota(int quota) {
                this.quota = quota;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public String getProLogo() {
                return proLogo;
            }

            public void setProLogo(String proLogo) {
                this.proLogo = proLogo;
            }

            public String getRecommendDesc() {
                return recommendDesc;
            }

            public void setRecommendDesc(String recommendDesc) {
                this.recommendDesc = recommendDesc;
            }

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public int getRealQuota() {
                return realQuota;
            }

            public void setRealQuota(int realQuota) {
                this.realQuota = realQuota;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }
        }
    }

    /**
     * Stands alone rather than extending RowsBean, so it has no realQuota, and changes to
     * RowsBean's fields do not reach it.
     */
    public static class RecommendBean {
        private int dockingType;
        private int numberInstallments;
        private int productId;
        private int annualizedRate;
        private int quota;
        private String downloadUrl;
        private String proLogo;
        private String recommendDesc;
        private String proName;
        /**
         * A raw int with no mapping in this class; 0 is also what an unset instance reports.
         */
        private int states;

        public int getDockingType() {
            return dockingType;
        }

        public void setDockingType(int dockingType) {
            this.dockingType = dockingType;
        }

        public int getNumberInstallments() {
            return numberInstallments;
        }

        public void setNumberInstallments(int numberInstallments) {
            this.numberInstallments = numberInstallments;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getAnnualizedRate() {
            return annualizedRate;
        }

        public void setAnnualizedRate(int annualizedRate) {
            this.annualizedRate = annualizedRate;
        }

        public int getQuota() {
            return quota;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getProLogo() {
            return proLogo;
        }

        public void setProLogo(String proLogo) {
            this.proLogo = proLogo;
        }

        public String getRecommendDesc() {
            return recommendDesc;
        }

        public void setRecommendDesc(String recommendDesc) {
            this.recommendDesc = recommendDesc;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public int getStates() {
            return states;
        }

        public void setStates(int states) {
            this.states = states;
        }
    }
}
