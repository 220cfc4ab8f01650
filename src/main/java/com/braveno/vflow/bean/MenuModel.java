/*
 * Holds one bottom tab's settings as parsed from the server, read through getters only: its code
 * and type, its label, icon addresses for the plain and selected states, and font colours and
 * transparencies for each state.
 */
package com.braveno.vflow.bean;

/**
 * One bottom menu tab. code picks the screen, menuType "2" shows menuUrl as a web tab.
 */
public class MenuModel {
    private int id;
    private int code;
    private String menuName;
    /**
     * menuType is a string, so it must be compared with "2", not with the number 2.
     */
    private String menuType;
    private String menuUrl;
    private int externalFlag;
    private String menuPicUrl;
    private String menuSelectedPic;
    private String menuFontColor;
    private String menuSelectedFontColor;
    /**
     * Transparencies are floats and default to 0.0 when absent; the colours are strings and are
     * not parsed here.
     */
    private float menuFontTransparency;
    private float menuSelectedFontTransparency;

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public int getExternalFlag() {
        return externalFlag;
    }

    public String getMenuPicUrl() {
        return menuPicUrl;
    }

    public String getMenuSelectedPic() {
        return menuSelectedPic;
    }

    public String getMenuFontColor() {
        return menuFontColor;
    }

    public String getMenuSelectedFontColor() {
        return menuSelectedFontColor;
    }

    public float getMenuFontTransparency() {
        return menuFontTransparency;
    }

    public float getMenuSelectedFontTransparency() {
        return menuSelectedFontTransparency;
    }
}
