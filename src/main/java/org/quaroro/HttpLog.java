package org.quaroro;

import android.util.Log;

/**
 * Log of the HTTPS helper, under the tag "HttpLog".
 */
class HttpLog {

    static void log(String msg) {
        Log.d("HttpLog", String.valueOf(msg));
    }
}
