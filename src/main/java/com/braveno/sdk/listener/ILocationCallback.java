package com.braveno.sdk.listener;

import android.location.Location;

/**
 * Receives the outcome of a location request.
 */
public interface ILocationCallback {

    void onSuccess(Location location);

    void onFailed();
}
