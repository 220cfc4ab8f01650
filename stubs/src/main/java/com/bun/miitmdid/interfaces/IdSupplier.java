/*
 * Stand-in for the MSA device identifier SDK's IdSupplier (com.bun.miitmdid.interfaces): whether
 * the device supplies ids, and the ids.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
