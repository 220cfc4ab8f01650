package com.braveno.vflow.bean;

import java.io.Serializable;

/**
 * Shipping address. The server writes the default flag as defualtStutas (sic); select is
 * the list screen's own pick state and never comes from the server.
 */
public class AddressBean implements Serializable {
    private Integer id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    private int defualtStutas;
    private boolean select;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public int getDefualtStutas() {
        return defualtStutas;
    }

    public void setDefualtStutas(int defualtStutas) {
        this.defualtStutas = defualtStutas;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
