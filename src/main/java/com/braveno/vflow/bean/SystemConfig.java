package com.braveno.vflow.bean;

/**
 * One system setting; configStatus 1 means it is on.
 */
public class SystemConfig {
    private int configStatus;
    private String configValue;

    public int getConfigStatus() {
        return configStatus;
    }

    public String getConfigValue() {
        return configValue;
    }
}
