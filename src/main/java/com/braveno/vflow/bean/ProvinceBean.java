/*
 * Maps one province to a row of the province table through the ORM; sqlId is a local
 * auto-increment key, separate from the province code.
 */
package com.braveno.vflow.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Province row of the region cache.
 */
@Table("province")
public class ProvinceBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long sqlId;
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
