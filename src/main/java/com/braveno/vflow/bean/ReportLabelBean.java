/*
 * Holds one selectable label: its text, name and numeric id, plus a selection flag that starts
 * false. The accessor names differ from the fields: getLabelText and setLabelText use value, while
 * getLabelId and setLabelId use name.
 */
package com.braveno.vflow.bean;

public class ReportLabelBean {
    private String value;
    private String name;
    private long id;
    private boolean labelSelect = false;

    public ReportLabelBean(String labelText, String name, long id) {
        this.value = labelText;
        this.name = name;
        this.id = id;
    }

    public String getLabelText() {
        return value;
    }

    public void setLabelText(String labelText) {
        this.value = labelText;
    }

    public boolean isLabelSelect() {
        return labelSelect;
    }

    public void setLabelSelect(boolean labelSelect) {
        this.labelSelect = labelSelect;
    }

    public String getLabelId() {
        return name;
    }

    public void setLabelId(String labelId) {
        this.name = labelId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
