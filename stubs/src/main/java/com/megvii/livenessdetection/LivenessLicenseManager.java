/*
 * Stand-in for Megvii Face++'s liveness licence (com.megvii.livenessdetection): the licence check
 * always refuses, answering 0 for "no valid licence".
 */
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    public long checkCachedLicense() {
        return 0;
    }
}
