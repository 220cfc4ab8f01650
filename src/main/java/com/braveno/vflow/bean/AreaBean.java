package com.braveno.vflow.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * District row of the region cache, looked up by cityCode.
 */
@Table("area")
public class AreaBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long sqlId;
    private String code;
    private String name;
    private String cityCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
