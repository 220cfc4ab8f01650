/*
 * Parses the custom push message sent when a task finishes; bizType decides whether extra is
 * present, and extra's displayType picks how to present the task name, description and awards it
 * carries.
 */
package com.braveno.vflow.bean;

import java.util.List;

/**
 * Custom push message of a finished task. bizType 1 carries an extra; its displayType says how
 * to show it: null nothing, 1 a toast, 2 a dialog.
 */
public class TaskDialogBean {
    /**
     * Integer rather than int, so an absent value stays null and is not mistaken for a real type.
     */
    private Integer bizType;
    private ExtraBean extra;

    public Integer getBizType() {
        return bizType;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        /**
         * Null means show nothing; unboxing it into an int would throw NullPointerException, so
         * test for null first.
         */
        private Integer displayType;
        private String displayText;
        private String displayImgUrl;
        private String taskName;
        private String taskDesc;
        private String taskNameCode;
        private List<AwardListBean> awardList;

        public Integer getDisplayType() {
            return displayType;
        }

        public String getDisplayText() {
            return displayText;
        }

        public String getDisplayImgUrl() {
            return displayImgUrl;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public String getTaskNameCode() {
            return taskNameCode;
        }

        public List<AwardListBean> getAwardList() {
            return awardList;
        }

        public static class AwardListBean {
            private String awardTypeDesc;
            /**
             * A double, so a fractional award amount such as 0.5 survives parsing.
             */
            private double awardQuantity;

            public String getAwardTypeDesc() {
                return awardTypeDesc;
            }

            public double getAwardQuantity() {
                return awardQuantity;
            }
        }
    }
}
