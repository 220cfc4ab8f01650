/*
 * Stand-in for the one-click login SDK's notifier (org.ox.base): hears the result of each action.
 */
package org.ox.base;

public abstract class OxNotifier {

    public abstract void onActionResult(OxRequestResult result);
}
