package com.braveno.vflow.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * City row of the region cache, looked up by provinceCode.
 */
@Table("city")
public class CityBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long sqlId;
    private String code;
    private String name;
    private String provinceCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
