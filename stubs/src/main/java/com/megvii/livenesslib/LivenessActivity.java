/*
 * Stand-in for Megvii Face++'s liveness screen (com.megvii.livenesslib): no liveness detection can
 * run here, so the screen closes at once with RESULT_CANCELED.
 */
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
