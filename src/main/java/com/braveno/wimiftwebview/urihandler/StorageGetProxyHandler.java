/*
 * Keeps all of StorageGetHandler's behaviour and changes only its module name, to Storage.get.
 */
package com.braveno.wimiftwebview.urihandler;

import android.app.Application;

/**
 * 描述:H5专用，读取数据, 同{@link StorageGetHandler}
 */
public class StorageGetProxyHandler extends StorageGetHandler {

    public StorageGetProxyHandler(Application pApplication) {
        super(pApplication);
    }

    @Override
    protected String initModuleName() {
        return "Storage.get";
    }
}
