package com.braveno.app.kits.core.modules;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A Uri to dispatch with the screen that sends it. The parameters are the Uri's query and those
 * added later; an added parameter replaces a query one of the same name.
 */
public class UriWraper {
    private final Uri mUri;
    private final Activity mSendSource;
    private final JSONObject mParams = new JSONObject();

    private UriWraper(String uri, Activity sendSource) {
        this.mUri = Uri.parse(uri);
        this.mSendSource = sendSource;
        if (mUri.isHierarchical()) {
            for (String name : mUri.getQueryParameterNames()) {
                put(name, mUri.getQueryParameter(name));
            }
        }
    }

    public static UriWraper from(String uri) {
        return new UriWraper(uri, null);
    }

    public static UriWraper from(String uri, Activity sendSource) {
        return new UriWraper(uri, sendSource);
    }

    public Uri getUri() {
        return mUri;
    }

    public Activity getSendSource() {
        return mSendSource;
    }

    public void addParameter(String key, String value) {
        put(key, value);
    }

    public void addParameter(JSONObject params) {
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, params.opt(key));
        }
    }

    /**
     * All parameters as one JSON object, values in the types they came in.
     */
    public JSONObject getQueryParameter() {
        return mParams;
    }

    /**
     * The parameter as text, or null when it is absent.
     */
    public String getQueryParameter(String key) {
        Object value = mParams.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public boolean getQueryParameter(String key, boolean defaultValue) {
        String value = getQueryParameter(key);
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getQueryParameter(String key, int defaultValue) {
        try {
            return Integer.parseInt(getQueryParameter(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void put(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
