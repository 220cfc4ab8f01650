package com.braveno.vflow.bean;

/**
 * One article topic; enable 0 means it can be picked.
 */
public class TopicBean {
    private Integer id;
    private String name;
    private int enable;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getEnable() {
        return enable;
    }
}
