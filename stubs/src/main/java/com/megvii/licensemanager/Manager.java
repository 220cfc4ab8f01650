/*
 * Stand-in for Megvii Face++'s licence manager (com.megvii.licensemanager), the face liveness
 * service: no licence server can be reached here, so taking a licence never succeeds and the
 * registered licence managers stay without one.
 */
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
    }
}
