/*
 * Keeps all of StorageSetHandler's behaviour and changes only its module name, to Storage.set.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，保存数据, 同{@link StorageSetHandler}
 */
public class StorageSetProxyHandler extends StorageSetHandler {

    public StorageSetProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Storage.set";
    }
}
