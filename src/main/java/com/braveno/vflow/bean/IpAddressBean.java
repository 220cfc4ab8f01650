/*
 * Holds the country, region and city of one IP lookup, read through getters only.
 */
package com.braveno.vflow.bean;

/**
 * Place an IP address belongs to.
 */
public class IpAddressBean {
    private String country;
    private String regionName;
    private String city;

    public String getCountry() {
        return country;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCity() {
        return city;
    }
}
