/*
 * Stand-in for the one-click login SDK's log (org.ox.core.log): writes to the Android log.
 */
package org.ox.core.log;

import android.util.Log;

public class OxLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
