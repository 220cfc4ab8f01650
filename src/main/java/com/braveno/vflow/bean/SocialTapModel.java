/*
 * Holds one block's name, type, description, display type and id. Only getBlockShowType has logic,
 * which supplies a default of "1".
 */
package com.braveno.vflow.bean;

import com.braveno.vflow.util.StringUtil;

public class SocialTapModel {
    private String blockName;
    private String blockType;
    private String blockDesc;
    private String blockShowType;
    private Integer id;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getBlockDesc() {
        return blockDesc;
    }

    public void setBlockDesc(String blockDesc) {
        this.blockDesc = blockDesc;
    }

    /**
     * When StringUtil.isEmpty judges blockShowType empty, this getter writes "1" into the field
     * and returns it. The first read therefore changes the object, and later reads return "1"
     * without any set call.
     */
    public String getBlockShowType() {
        if(StringUtil.isEmpty(blockShowType))
            blockShowType = "1";

        return blockShowType;
    }

    public void setBlockShowType(String blockShowType) {
        this.blockShowType = blockShowType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
