/*
 * Takes StorageSetHandler's behaviour under the module name Storage.remove and answers true to its
 * isRemoveMode hook, which StorageSetProxyHandler leaves as it is.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，删除数据
 */
public class StoragRemoveProxyHandler extends StorageSetHandler {

    public StoragRemoveProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Storage.remove";
    }

    @Override
    protected boolean isRemoveMode() {
        return true;
    }
}
