/*
 * Gets one network-provider location fix and hands it to an ILocationCallback. initLocation must
 * run first: it stores the Activity, callback, a new Timer and the LocationManager in static
 * fields the other methods read, then calls openGPSSettings. With GPS off it may show a button
 * that opens the system location settings; with GPS on it requests network updates, and the first
 * fix, a 2.5-second timeout on Android 6.0 and later, or a disabled provider reports through the
 * callback.
 */
package com.braveno.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.sdk.R;
import com.braveno.sdk.listener.ILocationCallback;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUtil {
    private static final String TAG = LocationUtil.class.getSimpleName();
    private static LocationManager locationManager;
    private static AlertDialog alertDialog;
    private static Activity mContext;
    private static ILocationCallback mCallback;
    private static Timer timer;

    public static void initLocation(Activity context, ILocationCallback callback) {
        mContext = context;
        mCallback = callback;
        // A cancelled Timer cannot schedule again, and both the timeout and the listener cancel
        // it, so each request needs a fresh one from here.
        timer =new Timer();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        openGPSSettings();
    }

    private static  boolean isGpsEnabled(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openGPSSettings() {
        // The prompt appears only while first_start_sdk is true and clears it; later calls with
        // GPS off only log and never reach the callback.
        if (!isGpsEnabled()) {
            if (AlertUtil.first_start_sdk) {
                AlertUtil.first_start_sdk = false;
                View.OnClickListener listener =new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        if(alertDialog != null){
                            alertDialog.dismiss();
                        }
                        // The settings screen's result returns to mContext under
                        // REQ_START_LOCATION_SERVICE.
                        mContext.startActivityForResult(intent, Consts.REQ_START_LOCATION_SERVICE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                Button open = new Button(mContext);
                open.setText(R.string.braveno_open_location_settings);
                open.setOnClickListener(listener);
                // The dialog body is only this Button; keeping the dialog in alertDialog lets the
                // click dismiss it.
                alertDialog = new AlertDialog.Builder(mContext).setView(open).show();
            } else {
                Log.e(TAG, "不是第一次调用sdk");
            }
        } else {
            getLocation();
        }
    }

    private static void getLocation() {
        String bestProvider = LocationManager.NETWORK_PROVIDER;
        // Before Android 6.0 permissions are granted at install, so updates start unchecked and no
        // timeout is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            locationManager.requestLocationUpdates(bestProvider, 100, 100, networkListener);
        } else {
            // Without either location permission nothing is requested and the callback never
            // fires.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                // 超时后回调一个空的位置
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread after 2500 ms, stopping updates and reporting a
                        // Location with only the provider set, so latitude and longitude are 0.
                        locationManager.removeUpdates(networkListener);
                        timer.cancel();
                        Location location= new Location(bestProvider);
                        mCallback.onSuccess(location);
                    }
                },2500);
                // Delivers at most every 100 ms and after 100 m of movement.
                locationManager.requestLocationUpdates(bestProvider, 100, 100, networkListener);
            }
        }

    }

    private static String gpsToDegree(double location) {
        double degree = Math.floor(location);
        double minute_temp = (location - degree) * 60;
        double minute = Math.floor(minute_temp);
        String second = new DecimalFormat("#.##").format((minute_temp - minute) * 60);
        return (int) degree + "°" + (int) minute + "′" + second + "″";
    }

    private static LocationListener networkListener = new LocationListener() {
        private int count= 0;
        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "networkListener \n" +
                    "经度: " + location.getLongitude() + "\n" +
                    "纬度: " + location.getLatitude() + "\n" +
                    "精度: " + location.getAccuracy() + "\n" +
                    "海拔: " + location.getAltitude() + "\n" +
                    "方位: " + location.getBearing() + "\n" +
                    "速度: " + location.getSpeed()
            );
            Log.e(TAG,"count >>> "+count);
            count++;
            if (count==0){
                return;
            }
                // A fix ends the request: updates stop, the count resets and the timeout is
                // cancelled before the callback.
                if (location != null) {
                    locationManager.removeUpdates(networkListener);
                    count = 0;
                }
                Log.e(TAG,"打印次数 》》》》" +""+count);
                if (timer != null) {
                    timer.cancel();
                }
                mCallback.onSuccess(location);

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.e(TAG, "networkListener onStatusChanged" );
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.e(TAG, "networkListener onProviderEnabled" );
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.e(TAG, "networkListener onProviderDisabled" );
            // The network provider being turned off while listening is reported as a failure.
            mCallback.onFailed();
        }
    };
}
