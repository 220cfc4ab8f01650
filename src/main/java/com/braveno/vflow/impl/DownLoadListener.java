/*
 * Reports a download's start, progress, completion or failure message.
 */
package com.braveno.vflow.impl;

public interface DownLoadListener {
    void onFinishDownload();
    void onFail(String msg);
    void onProgress(int progress);
    void onStartDownload();
}
