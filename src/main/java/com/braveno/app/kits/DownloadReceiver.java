/*
 * Downloads a file through the system DownloadManager, reports its progress, and opens the package
 * installer for it when it finishes. One download is tracked at a time, by the id kept in
 * downloadTaskId. Callers take the shared instance from getInstance and call a
 * startDownloadReceiver overload first, because that sets downloader, which query, onReceive and
 * installApp all read. Both overloads enqueue on ThreadDispatcher, so the stored id changes only
 * when the posted task runs, after the overload has returned. A completion broadcast, or a direct
 * installApp call, then checks the tracked download's status and either starts the installer or
 * shows a failure toast.
 */
package com.braveno.app.kits;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.braveno.app.kits.util.StringUtils;
import com.jalrodex.thread.ThreadDispatcher;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    private DownloadManager downloader;
    /**
     * Id of the most recently enqueued download. The negative start value is what every query
     * filters on until the first enqueue task has run.
     */
    private long downloadTaskId = -12306;

    private Toast toast;

    private static DownloadReceiver instance;

    /**
     * Lazily creates the one shared receiver. Both start overloads return this same instance, so
     * calls can be chained.
     */
    public static DownloadReceiver getInstance() {
        if (instance == null) {
            synchronized (DownloadReceiver.class) {
                if (instance == null) {
                    instance = new DownloadReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Enqueues a download of upgradeInfo's file unless the tracked download is still running. In
     * that case it returns at once and no second copy is started.
     */
    public DownloadReceiver startDownloadReceiver(final Context context, final UpdateVersion upgradeInfo) {
        downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cur = downloader.query(query);
        if (cur.moveToNext()) {
            int state = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Only STATUS_RUNNING skips the download; a pending, paused, failed or finished task
            // leads to a new enqueue.
            if (state == DownloadManager.STATUS_RUNNING) {
                cur.close();
                return instance;
            }
        }
        cur.close();
        // The request is built and enqueued on the dispatcher, so a query() made right after this
        // method returns may still see the previous id.
        ThreadDispatcher.getDispatcher().post(new Runnable() {
            @Override
            public void run() {
                DownloadManager.Request task = new DownloadManager.Request(Uri.parse(upgradeInfo.getFileUrl()));
                String apkName = extractName(upgradeInfo.getFileUrl());
                // The version part is always empty here, so a file named app.apk gets the title
                // "app.apk - v".
                String title = String.format("%s - v%s", apkName, "");
                task.setTitle(title);
                task.setDescription(upgradeInfo.getUpdateContent());
                task.setVisibleInDownloadsUi(true);
                task.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                task.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
                // Storing the new id makes query, onReceive and installApp follow this download
                // from now on.
                downloadTaskId = downloader.enqueue(task);
            }
        });
        return instance;
    }

    /**
     * Always enqueues a new download, with no running check. An earlier download keeps going but
     * is no longer tracked once the new id is stored.
     */
    public DownloadReceiver startDownloadReceiver(final Context context, final String url) {
        downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cur = downloader.query(query);
        if (cur != null) {
            cur.close();
        }

        ThreadDispatcher.getDispatcher().post(new Runnable() {
            @Override
            public void run() {
                DownloadManager.Request task = new DownloadManager.Request(Uri.parse(url));
                String apkName = extractName(url);
                String title = String.format("%s - v%s", apkName, url);
                task.setTitle(title);
                task.setDescription("");
                task.setVisibleInDownloadsUi(true);
                task.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                task.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
                downloadTaskId = downloader.enqueue(task);
            }
        });
        return instance;
    }

    /**
     * Returns the tracked download's progress as a percentage rounded up. For example, 1,500,000
     * of 4,000,000 bytes gives 37.5, which becomes 38. The result is 0 when no start overload has
     * run yet, or when the query finds no row.
     */
    public int query() {
        if (downloader != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadTaskId);
            Cursor cursor = downloader.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnTotal = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnCump = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                int total = cursor.getInt(columnTotal);
                int cump = cursor.getInt(columnCump);
                cursor.close();

                float flag = ((float) cump / (float) total) * 100;

                return (int) Math.ceil(flag);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the broadcast to the analytics auto-tracking helper before any of this class's own
        // handling.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Broadcasts that arrive before any start overload has set downloader are ignored.
        if (downloader == null) {
            return;
        }
        // A missing extra reads as 0. installApp then acts only if that value equals the tracked
        // id.
        long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        installApp(context, completeId);
    }

    /**
     * Installs the currently tracked download, without waiting for a completion broadcast.
     */
    public void installApp(Context context) {
        installApp(context, downloadTaskId);
    }

    /**
     * Acts only when completeId matches the tracked download. On STATUS_SUCCESSFUL it turns the
     * download's local URI into a file and asks the system to open it as an APK. Any other status
     * shows a failure toast.
     */
    public void installApp(Context context, long completeId) {
        if (completeId == downloadTaskId) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadTaskId);

            Cursor cur = downloader.query(query);
            if (cur != null && cur.moveToFirst()) {
                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // With no local URI there is no file to install, so the method closes the
                    // cursor and does nothing more.
                    if (StringUtils.isEmpty(uriString)) {
                        cur.close();
                        return;
                    }
                    File apkFile = new File(Uri.parse(uriString).getPath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配android 7.0
                        Intent installIntent = new Intent();
                        installIntent.setAction(Intent.ACTION_VIEW);
                        // NEW_TASK is needed because the context may be a receiver or application
                        // context rather than an activity.
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        context.startActivity(installIntent);
                    } else {
                        Intent installIntent = new Intent();
                        installIntent.setAction(Intent.ACTION_VIEW);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        context.startActivity(installIntent);
                    }
                } else {
                    toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("Download latest version failure !");
                    toast.show();
                }
            }
            cur.close();
        }
    }

    private String extractName(String path) {
        String tempFileName = String.valueOf(path.hashCode());
        if (path != null) {
            boolean fileNameExist = path
                    .substring(path.length() - 5, path.length()).contains(".");
            if (fileNameExist) {
                tempFileName = path.substring(path.lastIndexOf(File.separator) + 1);
            }
        }
        return tempFileName;
    }

}
