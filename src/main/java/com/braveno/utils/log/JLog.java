/*
 * Forwards each log call to WiMLogger. The overloads that take no tag use the fixed TAG. Extra
 * helpers pass JSON text, lists and maps straight through.
 */
package com.braveno.utils.log;

import java.util.List;
import java.util.Map;

public class JLog {
    public static final String TAG = "";

    public static void d(String tag, String msg) {
        WiMLogger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        WiMLogger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        WiMLogger.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        WiMLogger.v(tag,msg);
    }

    public static void d(String msg) {
        WiMLogger.d(TAG,msg);
    }

    public static void v(String msg) {
        WiMLogger.v(TAG,msg);
    }

    public static void i(String msg) {
        WiMLogger.i(TAG,msg);
    }

    public static void e(String msg) {
        WiMLogger.e(TAG,msg);
    }

    /**
     * The stack trace also goes to standard error, while the logger receives only the exception's
     * message, which can be null.
     */
    public static void e(Exception msg) {
        msg.printStackTrace();
        WiMLogger.e(TAG,msg.getMessage());
    }

    public static void json(String tag,String msg) {
        WiMLogger.json(tag,msg);
    }

    public static void list(List msg) {
        WiMLogger.list(msg);
    }

    public static void map(Map msg) {
        WiMLogger.map(msg);
    }


}
