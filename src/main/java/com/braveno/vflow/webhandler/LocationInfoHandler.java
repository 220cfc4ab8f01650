/*
 * Answers "getLocationInfo" by asking for coarse location permission and then replying with a JSON
 * object. The object holds the province, city and district names, plus any codes that User can map
 * them to. If MapManager already has a location, that one is used at once. Otherwise MapManager is
 * started, a 30-second main-thread timeout is posted, and a listener waits for the next fix. The
 * shared getAddressRunnable links these steps: the listener removes it when a fix arrives, and if
 * it fires first it shows a timeout toast and stops MapManager.
 */
package com.braveno.vflow.webhandler;

import android.Manifest;
import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.braveno.app.kits.core.modules.TransferOriActivity;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.manager.MapManager;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取定位地址信息
 */

public class LocationInfoHandler extends UriDispatcherHandler {

    /**
     * This is posted and later removed by reference. It must therefore stay this single field
     * instance. When it fires, it shows a toast and stops locating without replying to the web
     * page.
     */
    private Runnable getAddressRunnable = new Runnable() {
        @Override
        public void run() {
            ToastMaker.show("网络定位超时");
            MapManager.getInstance().stop();
        }
    };

    public LocationInfoHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "getLocationInfo";
    }

    @Override
    public void onReceiveUri(final UriWraper uriWraper, final UriResponseCallback uriResponseCallback) {
        // Request code 99 is passed here and checked again in onPermissionGranted, so the two
        // values must match for the granted branch to run.
        TransferOriActivity.requestPermission(uriWraper.getSendSource(), uriWraper.getSendSource().getString(R.string.webview_location_permission_not_exit), 99, new OnActivityResultListener.PermissionProxy() {
            @Override
            public String[] initPermissions() {
                // Only coarse location is requested.
                return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case 99:
                        AMapLocation mapLocation = MapManager.getInstance().getMapLocation();
                        // A non-null cached location skips starting the locator and replies at
                        // once.
                        if (mapLocation != null) {
                            setAddress(mapLocation, uriResponseCallback);
                        } else {
                            MapManager.getInstance().start();
                            // 30000 ms is the 30-second limit before the timeout toast shows and
                            // locating stops.
                            ThreadDispatcher.getDispatcher().postOnMainDelayed(getAddressRunnable, 30000);
                            MapManager.getInstance().setMapListener(new MapManager.MapListener() {
                                @Override
                                public void onLocation(AMapLocation aMapLocation) {
                                    // The timeout is removed first so its toast cannot appear
                                    // after a fix has arrived. MapManager is then stopped so
                                    // updates end after this first fix.
                                    ThreadDispatcher.getDispatcher().removeOnMain(getAddressRunnable);
                                    MapManager.getInstance().stop();
                                    setAddress(aMapLocation, uriResponseCallback);
                                }
                            });
                        }
                        break;

                }
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {

            }
        });
    }

    @Override
    public void onResponsed() {

    }

    /**
     * Names are always put. Each code is added only when its lookup returns a non-empty string.
     * The district lookup takes whatever getCityCode returned, even a value that was left out of
     * the JSON. Example: a city with no code omits "cityCode", and that same result is still
     * passed to getAreaCode.
     */
    private void setAddress(AMapLocation mapLocation, UriResponseCallback uriResponseCallback) {
        try {
            JLog.d(mapLocation.toString());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("province", mapLocation.getProvince());
            jsonObject.put("city", mapLocation.getCity());
            jsonObject.put("district", mapLocation.getDistrict());

            String provinceCode = User.getInstance().getProvinceCode(mapLocation.getProvince());
            if (StringUtil.isNotEmpty(provinceCode)) {
                jsonObject.put("provinceCode", provinceCode);
            }

            String cityCode = User.getInstance().getCityCode(mapLocation.getCity());
            if (StringUtil.isNotEmpty(cityCode)) {
                jsonObject.put("cityCode", cityCode);
            }

            String districtCode = User.getInstance().getAreaCode(cityCode,
                    mapLocation.getDistrict());
            if (StringUtil.isNotEmpty(districtCode)) {
                jsonObject.put("districtCode", districtCode);
            }
            // Reached only after every put succeeds; on a JSONException the trace is printed and
            // no reply is sent.
            uriResponseCallback.onSuccess(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
