package com.braveno.vflow.bean;

/**
 * Region code row as cached by User: provinces carry code and name, cities add provinceCode and
 * areas add cityCode.
 */
public class AddressCodeBean {
    private String code;
    private String name;
    private String provinceCode;
    private String cityCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
