/*
 * Stand-in for JPush's CustomMessage (cn.jpush.android.api): a pushed message for the app itself,
 * with its text and extra data.
 */
package cn.jpush.android.api;

public class CustomMessage {

    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
