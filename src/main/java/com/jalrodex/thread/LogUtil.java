/*
 * Package-private helpers that fill a message template with its arguments through
 * StringUtils.format, then write it through JLog at info or error level.
 */
package com.jalrodex.thread;

import com.braveno.utils.StringUtils;
import com.braveno.utils.log.JLog;

class LogUtil {

    static void logI(String tag, String log, Object... args) {
        JLog.i(tag, StringUtils.format(log, args));
    }

    static void logE(String tag, String log, Object... args) {
        JLog.e(tag, StringUtils.format(log, args));
    }
}
