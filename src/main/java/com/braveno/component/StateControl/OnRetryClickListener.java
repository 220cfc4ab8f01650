/*
 * Callback receiving the tapped view and the Type being retried.
 */
package com.braveno.component.StateControl;

import android.view.View;

public interface OnRetryClickListener {
    void onRetryClick(View view, Type type);
}
