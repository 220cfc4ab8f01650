/*
 * Stand-in for the one-click login SDK's page callbacks (org.ox.base): what the app is told about
 * the SDK's sign-in page. The page is never shown here, so none of them is called.
 */
package org.ox.base;

import android.app.Activity;
import android.view.View;

public abstract class OxAuthLoginActivityCallbacks {

    public boolean onStartLoginLoading(Activity activity) {
        return false;
    }

    public boolean onStopLoginLoading() {
        return false;
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onClickLoginListener() {
    }

    public void onLayoutCompleted(Activity activity, View contentView) {
    }

    public void onLayoutError(String message, Exception e) {
    }
}
