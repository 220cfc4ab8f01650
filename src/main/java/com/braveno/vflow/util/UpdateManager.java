/*
 * Holds one process-wide record of the latest UpdateVersion and a needUpdate flag. One component
 * stores an update check result through the setters, and others read it later through getInstance.
 */
package com.braveno.vflow.util;

import com.braveno.app.kits.UpdateVersion;

public class UpdateManager {

    private static UpdateManager manager;

    private UpdateVersion instance;

    private boolean needUpdate;

    /**
     * Creates the instance on the first call while holding the class lock, so concurrent first
     * calls share one object.
     */
    public static UpdateManager getInstance() {
        synchronized (UpdateManager.class) {
            if (manager == null) {
                synchronized (UpdateManager.class) {
                    if (manager == null) {
                        manager = new UpdateManager();
                    }
                }
            }
            return manager;
        }
    }

    public void setInstance(UpdateVersion instance) {
        this.instance = instance;
    }

    public UpdateVersion getUpdateVersion() {
        return instance;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
