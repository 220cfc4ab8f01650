/*
 * Saves a web page image to shared storage when a particular context-menu item is tapped. A click
 * whose item id matches the stored id starts a SaveImage task. That task downloads the URL on a
 * background thread and writes it under the external Download folder. It then asks the media
 * scanner to index the file. Back on the main thread, the success or failure text is shown by
 * dispatching a braveno toast URI to the current top activity.
 */
package com.braveno.wimiftwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MenuItem;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.NotSupportedAuthorityException;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.util.StringUtils;
import com.braveno.utils.FileUtil;
import com.braveno.utils.manager.TopActivityManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class WebViewImageDownloadListener implements MenuItem.OnMenuItemClickListener {

    private int mMenuId;
    private String mUrl;
    private Context mContext;

    public WebViewImageDownloadListener(int menuId, String url, Context context) {
        mMenuId = menuId;
        mUrl = url;
        mContext = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem pMenuItem) {
        // Clicks on other menu items are ignored. The SaveImage constructor throws for an empty
        // URL, which lands in the catch below and becomes a toast.
        if (pMenuItem.getItemId() == mMenuId) {
            try {
                new SaveImage(mUrl).execute();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    UriDispatcher.dispatcher(UriWraper.from("braveno://toast?content=" + e.getLocalizedMessage(), TopActivityManager.getInstance().getCurrentActivity()));
                } catch (NotSupportedAuthorityException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Returning false leaves the click unconsumed, so the normal menu handling still runs
        // after the save has started.
        return false;
    }

    private class SaveImage extends AsyncTask<String, Void, String> {
        String mmImgurl;
        SaveImage(String url) {
            if (!StringUtils.checkString(url)) {
                throw new IllegalArgumentException("url is null");
            }
            mmImgurl = url;
        }

        @Override
        protected String doInBackground(String... params) {
            // Every outcome ends as a user-facing string. Success and each caught exception both
            // produce text, so onPostExecute always has something to show.
            String result = "";
            InputStream inputStream = null;
            HttpURLConnection conn = null;
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String ext = getExt(mmImgurl);
                file = new File(sdcard + "/Download/" + new Date().getTime() + ext);

                URL url = new URL(mmImgurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                conn.addRequestProperty("Referer", "http://www.referer.example");
                // Only HTTP 200 counts as success. Any other status is thrown as an IOException
                // and reported by the catch below as a failed save.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                } else {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                FileUtil.writeBytesToFile(inputStream, file);
                result = "图片已保存至：" + file.getAbsolutePath();
                Uri localUri = Uri.fromFile(file);
                // The scan broadcast lets gallery-style apps see the new file without waiting for
                // a full media rescan.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                mContext.sendBroadcast(localIntent);
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                UriDispatcher.dispatcher(UriWraper.from("braveno://toast?content=" + result, TopActivityManager.getInstance().getCurrentActivity()));
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }

        private String getExt(String pUrl) {
            // 默认扩展名
            String ext = ".jpg";
            String[] paths = null;
            try {
                paths = new URL(pUrl).getPath().split("/");
            }catch (Exception e){
                return ext;
            }
            String fileName = paths[paths.length - 1];
            int len = fileName.lastIndexOf(".");
            if (len != -1) ext = fileName.substring(len);
            return ext;
        }
    }

}
