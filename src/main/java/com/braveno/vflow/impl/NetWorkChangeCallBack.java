/*
 * Declares two no-argument callbacks, showNetWork and hide, for network change notifications.
 */
package com.braveno.vflow.impl;

public interface NetWorkChangeCallBack {
    void showNetWork();
    void hide();
}
