package com.braveno.vflow.bean;

/**
 * One welfare task of the user. taskNameCode: 10 online time, 11 product click, 14 first open.
 */
public class WelfareTaskBean {
    private int taskId;
    private Integer taskNameCode;

    public int getTaskId() {
        return taskId;
    }

    public Integer getTaskNameCode() {
        return taskNameCode;
    }
}
