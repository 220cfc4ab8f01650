package com.braveno.vflow.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Dictionary row, cached whole and looked up by code. For most codes name holds the id and value
 * the label.
 */
@Table("dict")
public class DictBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long sqlId;
    private long id;
    private String code;
    private String name;
    private String value;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
