package com.braveno.app.kits.widget;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Callbacks a host forwards from activity results, plus proxies for permission requests and for
 * starting an activity for result.
 */
public interface OnActivityResultListener {
    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The interface Permission proxy listener.
     */
    interface PermissionProxy {
        /**
         * Called when a permission result.
         *
         * @param requestCode the request code
         */
        void onPermissionGranted(int requestCode);

        /**
         * Called when a permission result.
         *
         * @param requestCode the request code
         * @param deniedList  This is the denied permissions array.
         */
        void onPermissionDenied(int requestCode, List<String> deniedList);

        /**
         * Permission to run.
         *
         * @return the string [ ]
         */
        String[] initPermissions();
    }

    /**
     * The interface Start activity for result proxy listener.
     */
    interface StartActivityForResultProxy {
        /**
         * Start activity for result.
         */
        void startActivityForResult(Activity activity);
    }
}
