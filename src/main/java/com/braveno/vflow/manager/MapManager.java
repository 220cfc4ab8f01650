/*
 * Lazily created singleton that wraps one AMap location client. init must run first: it builds the
 * client and attaches mLocationListener, and start, stop and close do nothing while the client is
 * null. Each location update is stored and forwarded to the MapListener, but only while a listener
 * is set.
 */
package com.braveno.vflow.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

public class MapManager {

    private static MapManager instance;

    public AMapLocationClient mLocationClient = null;
    private MapListener mMapListener;
    private AMapLocation mMapLocation;
    private Context mContext;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static MapManager getInstance() {
        if (instance == null) {
            synchronized (MapManager.class) {
                if (instance == null) {
                    instance = new MapManager();
                }
            }
        }
        return instance;
    }


    /**
     * Must run before start. Each call stores the context and creates a new client with
     * mLocationListener attached.
     */
    public void init(Context context) {
        mContext = context;

        mLocationClient = new AMapLocationClient(context);

        mLocationClient.setLocationListener(mLocationListener);
    }

    public void start() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    public void close() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    public AMapLocation getMapLocation() {
        return mMapLocation;
    }

    public void setMapLocation(AMapLocation aMapLocation) {
        mMapLocation = aMapLocation;
    }


    public void setMapListener(MapListener mapListener) {
        mMapListener = mapListener;
    }

    public interface MapListener {
        void onLocation(AMapLocation aMapLocation);
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Without a MapListener an update is dropped entirely and mMapLocation is not updated
            // either. getMapLocation then returns the last value stored while a listener was set,
            // or the value given to setMapLocation.
            if (mMapListener != null) {
                mMapLocation = aMapLocation;
                mMapListener.onLocation(aMapLocation);
            }
        }
    };
}
