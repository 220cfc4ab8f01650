/*
 * Stand-in for the expandable text view's StatusType (imported here as
 * com.gyf.immersionbar.expandabletextviewlibrary.app): whether a click asks an ExpandableTextView
 * to show all its text or to fold it again.
 */
package com.gyf.immersionbar.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
