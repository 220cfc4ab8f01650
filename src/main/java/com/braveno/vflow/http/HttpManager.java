/*
 * Holds one lazily created OkHttpClient and Retrofit pair and hands out Retrofit service proxies
 * from it. The client runs its interceptors in order: the proxy check, the header interceptor,
 * then the two logging interceptors, so the loggers see the added headers. The debug and release
 * clients differ only in that release sets Proxy.NO_PROXY. clear drops the singleton so the next
 * getInstance builds a new client, and setNewBaseUrl swaps the Retrofit on the current instance.
 */
package com.braveno.vflow.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.BuildConfig;
import com.braveno.vflow.base.JLApplication;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    private OkHttpClient client;
    private Retrofit retrofit;
    private static HttpManager instance = null;
    private Gson gson;

    /**
     * HttpManager实例化
     */
    private HttpManager() {
        LoggingInterceptor log = new LoggingInterceptor("JLQ: ", BuildConfig.DEBUG);
        log.setLevel(LoggingInterceptor.Level.BODY);
        if (BuildConfig.DEBUG) {
            client = new OkHttpClient.Builder()
                    .dns(OkHttpDns.getInstance(JLApplication.getInstance()))
                    .readTimeout(HttpManager.Config.READ_TIME_OUT, TimeUnit.SECONDS)
                    .connectTimeout(HttpManager.Config.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(new HttpInterceptor())
                    .addInterceptor(new HttpHeaderInterceptor())
                    .addInterceptor(new HttpLogInterceptor())
                    .addInterceptor(log)
                    .build();
        } else {
            client = new OkHttpClient.Builder()
                    .dns(OkHttpDns.getInstance(JLApplication.getInstance()))
                    .readTimeout(HttpManager.Config.READ_TIME_OUT, TimeUnit.SECONDS)
                    .connectTimeout(HttpManager.Config.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(new HttpInterceptor())
                    .addInterceptor(new HttpHeaderInterceptor())
                    .addInterceptor(new HttpLogInterceptor())
                    .addInterceptor(log)
                    .build();
        }

        // Dates are read and written as "yyyy-MM-dd HH:mm:ss", and null fields are written as JSON
        // null instead of being left out.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        JLog.d("当前环境 --1-- " + URLConfig.BASE_HOST);
        retrofit = genRetrofit(URLConfig.BASE_HOST);
    }

    /**
     * 生成指定的Retrofit
     */
    private Retrofit genRetrofit(String url) {
        // Retrofit tries converter factories in the order they are added, so
        // NullOnEmptyConverterFactory gets the first chance at each body before Gson.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    public void setNewBaseUrl(String url) {
        // Unlike genRetrofit, this builder registers only the Gson converter. Services already
        // obtained from create keep the old Retrofit and base URL; only later create calls use the
        // new one.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * 获取API接口服务的实体类
     *
     * @return HttpService 接口
     */
    public HttpService getApiService() {
        return create(HttpService.class);
    }

    /**
     * 创建自定义的Api接口服务实体类，
     *
     * @param service 　相应的ＡＰＩ接口服务Ｔ
     */
    public <T> T create(final Class<T> service) {
        // Each call builds a new proxy from the Retrofit that is current at that moment.
        return retrofit.create(service);
    }


    /**
     * 获取实例
     *
     * @return HttpManager
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            // Built on first use, reading URLConfig.BASE_HOST at that time.
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 销毁实例
     */
    public static void clear() {
        // The next getInstance builds a new client and Retrofit from the current BASE_HOST, and
        // any URL set through setNewBaseUrl is lost.
        instance = null;
    }

    public static class Config {
        /**
         * Both values are in seconds, matching the TimeUnit.SECONDS used when the client is built.
         */
        public static final int CONNECT_TIME_OUT = 10;
        public static final int READ_TIME_OUT = 30;
    }
}
