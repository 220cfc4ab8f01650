/*
 * Downloads a file from a path relative to URLConfig.BASE_HOST into a local file, reporting start,
 * progress, finish and failure through a DownLoadListener. downloadFile copies the response body
 * itself on a one-thread executor and computes progress. downLoadFile, which downLoadApk also
 * reaches, runs an RxJava chain that gives the listener to DownloadInterceptor and leaves the file
 * write to FileUtil. The file also compares dotted version strings and derives a save name from a
 * picture path.
 */
package com.braveno.vflow.util;

import android.text.TextUtils;

import com.braveno.utils.FileUtil;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.http.DownloadInterceptor;
import com.braveno.vflow.http.HttpService;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.impl.DownLoadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class UploadUtil {

    private static UploadUtil uploadUtil;

    /**
     * Lazily creates the shared instance on the first call, without locking.
     */
    public static UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    /**
     * 下载文件
     *
     * @param downLoadUrl
     * @param listener
     */
    public void downloadFile(String downLoadUrl, final DownLoadListener listener, final String path) {
        // Any existing file at path is removed before the request starts.
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // 1.获取一个Retrofit
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLConfig.BASE_HOST)
                .callbackExecutor(executor)
                .build();
        // 2.获取接口Service
        HttpService apiService = retrofit.create(HttpService.class);
        // 3.得到一个call
        Call<ResponseBody> call = apiService.downloadApk(downLoadUrl);
        // 4.执行
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    long current = 0;
                    int progress;
                    JLog.d("apk下载 ---- " + "1");
                    listener.onStartDownload();
                    // An unsuccessful HTTP status leaves body() null, so this line throws and the
                    // catch reports onFail. When the length is unknown, total is -1. That
                    // suppresses progress and also onFinishDownload, because current never equals
                    // -1.
                    long total = response.body().contentLength();
                    inputStream = response.body().byteStream();
                    fileOutputStream = new FileOutputStream(file);

                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, len);
                        fileOutputStream.flush();
                        current += len;
                        if (total > 0) {
                            // Gives the percent of bytes received: 512 of 2048 gives 25. The
                            // multiplication is done in long.
                            progress = (int) (current * 100 / total);
                            JLog.d("apk下载 ---- " + progress);
                            listener.onProgress(progress);
                        }
                    }
                    if (total == current) {
                        listener.onFinishDownload();
                        JLog.d("apk下载 ---- " + "3");
                    }

                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    JLog.d("apk下载 ---- " + e.getMessage());
                    listener.onFail(e.getMessage());
                } finally {
                    // Runs whether the copy succeeded or threw. closeQuietly swallows any
                    // IOException from closing a second time, then the executor is shut down.
                    closeQuietly(fileOutputStream);
                    closeQuietly(inputStream);
                    executor.shutdown();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFail(t.getMessage());
                JLog.d("apk下载 ---- " + t.getMessage());
                executor.shutdown();
            }
        });
    }

    /**
     * Ignores null and swallows IOException, so cleanup in a finally cannot replace an earlier
     * failure.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 下载文件
     *
     * @param downLoadUrl
     * @param listener
     * @param path 文件路径
     */
    public void downLoadApk(String downLoadUrl, DownLoadListener listener, String path) {
        // Routes through the shared instance to the RxJava variant downLoadFile, not to the
        // callback-based downloadFile.
        UploadUtil.getInstance().downLoadFile(downLoadUrl, listener, path);
    }

    public void downLoadFile(String downLoadUrl, final DownLoadListener listener, final String filePath) {
        // The listener goes to the DownloadInterceptor on this client. The client retries failed
        // connections and waits at most 10 seconds to connect.
        DownloadInterceptor mInterceptor = new DownloadInterceptor(listener);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(mInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        // 1.获取一个Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLConfig.BASE_HOST)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        HttpService apiService = retrofit.create(HttpService.class);

        // Fires on the caller's thread before subscription, so it comes before any network work.
        listener.onStartDownload();
        // The request runs on the io scheduler and the body stream is written to filePath on a
        // computation thread. Only the observer callbacks move to the main thread, and its onNext
        // and onComplete do nothing.
        apiService.downloadFile(downLoadUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(responseBody -> responseBody.byteStream())
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        FileUtil.writeBytesToFile(inputStream, new File(filePath));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<InputStream>() {
                    @Override
                    public void onNext(InputStream value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        JLog.d("upload error: " + e.getMessage());

                        String errorMsg = "";
                        // A timeout and each listed HTTP status map to a fixed message, and other
                        // statuses map to a generic network error. Any other exception type leaves
                        // errorMsg empty, so onFail receives "".
                        if (e instanceof SocketTimeoutException) {
                            //网络超时
                            errorMsg = "请求超时";
                        } else if (e instanceof HttpException) {         //HTTP错误
                            HttpException httpException = (HttpException) e;
                            switch (httpException.code()) {
                                case 403:
                                    errorMsg = "请求被拒绝";
                                    break;
                                case 401:
                                    errorMsg = "操作未授权";
                                    break;
                                case 404:
                                    errorMsg = "资源不存在";
                                    break;
                                case 408:
                                    errorMsg = "服务器执行超时";
                                    break;
                                case 500:
                                    errorMsg = "服务器内部错误";
                                    break;
                                case 503:
                                    errorMsg = "服务器不可用";
                                    break;
                                default:
                                    errorMsg = "网络错误";
                                    break;
                            }
                        }

                        JLog.d("errorMsg: " + errorMsg);
                        listener.onFail(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 比较获取到的版本号
     *
     * @param versionCodeNew
     * @param versionCodeOld
     * @return 新版本大于旧版本返回1，否则返回0
     */
    private int compareVersion(String versionCodeNew, String versionCodeOld) {
        // Strips the dots and compares the rest as integers: "1.2.3" against "1.2.0" compares 123
        // with 120 and returns 1. Empty input returns 0. A part that is not digits makes
        // Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(versionCodeNew) || TextUtils.isEmpty(versionCodeOld)) {
            return 0;
        }
        int newVersion, oldVersion;
        versionCodeNew = versionCodeNew.replace(".", "");
        versionCodeOld = versionCodeOld.replace(".", "");
        newVersion = Integer.valueOf(versionCodeNew);
        oldVersion = Integer.valueOf(versionCodeOld);
        return newVersion > oldVersion ? 1 : 0;
    }

    /**
     * 格式化照片名称
     *
     * @param filePath
     * @return
     */
    public String formatPictureFileName(String filePath) {
        JLog.d("filePath = " + filePath);
        String[] nameArr = filePath.split("/");
        StringBuffer savePicName = new StringBuffer();
        // A path made only of slashes splits into an empty array and yields "". If the last
        // segment has a dash, only the text before the first dash and after the last one is kept:
        // "dir/abc-tmp-def.png" gives "abcdef.png".
        if (nameArr.length > 0) {
            JLog.d("name = " + nameArr[nameArr.length - 1]);
            String[] tempNameArr;
            if (nameArr[nameArr.length - 1].contains("-")) {
                tempNameArr = nameArr[nameArr.length - 1].split("-");
                savePicName = new StringBuffer(tempNameArr[0] + tempNameArr[tempNameArr.length - 1]);
            } else {
                savePicName = new StringBuffer(nameArr[nameArr.length - 1]);
            }

            // The extension check looks at the whole input path, not the rebuilt name. ".jpg" is
            // appended only when FileUtil reports no extension.
            if (TextUtils.isEmpty(FileUtil.getExtensionName(filePath))) {
                savePicName.append(".jpg");
            }
        }
        return savePicName.toString();
    }
}
