/*
 * Stand-in for JPush's NotificationMessage (cn.jpush.android.api): a pushed notification's title,
 * text and extras (a JSON string).
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent
                + ", extras=" + notificationExtras + "}";
    }
}
