/*
 * Wraps the app's backend calls in one shared instance: each public request method takes the
 * current HttpService from HttpManager, turns its input into a body, and subscribes a
 * BaseHttpObserver or BaseListObserver that passes the result to the caller's ApiCallBack or
 * ApiListCallBack. Most bodies are a JSON object serialized by Gson from a map; a few requests
 * send multipart file uploads, a JSON array, or the raw map. Each request runs on the RxJava io
 * scheduler and is delivered on the Android main thread, either through setThread or through
 * inline subscribeOn/observeOn. Methods that receive a LifecycleProvider also bind the stream to
 * it. Ad impression logs are buffered in mADBeanList under a lock and sent as one batch by a
 * delayed task. A click record also fires any pending click-product welfare task for the user.
 */
package com.braveno.vflow.http;

import com.braveno.app.kits.UpdateVersion;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.ADLogBean;
import com.braveno.vflow.bean.AddressBean;
import com.braveno.vflow.bean.AddressCodeBean;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.ApplyListBean;
import com.braveno.vflow.bean.AreaBean;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.ArticleDetailBean;
import com.braveno.vflow.bean.AuthorizeConfigRespDto;
import com.braveno.vflow.bean.BuyMemberBean;
import com.braveno.vflow.bean.CircleListBean;
import com.braveno.vflow.bean.CityBean;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.DetailBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.bean.ExchangeBean;
import com.braveno.vflow.bean.ExchangeGoodsAddressBean;
import com.braveno.vflow.bean.ExchangeGoodsBean;
import com.braveno.vflow.bean.ExistUnreadMessageBean;
import com.braveno.vflow.bean.FollowUserBean;
import com.braveno.vflow.bean.HandleOrderBean;
import com.braveno.vflow.bean.HomePageBean;
import com.braveno.vflow.bean.ImageUrlBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.bean.IndexPageBean;
import com.braveno.vflow.bean.IpAddressBean;
import com.braveno.vflow.bean.LoginBean;
import com.braveno.vflow.bean.LotterBean;
import com.braveno.vflow.bean.MallBean;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.MemberCard;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.bean.MessageBean;
import com.braveno.vflow.bean.NewsDetail;
import com.braveno.vflow.bean.OnlineBean;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.OrderListBean;
import com.braveno.vflow.bean.OrgBean;
import com.braveno.vflow.bean.OtherUserBean;
import com.braveno.vflow.bean.PrizeDetailBean;
import com.braveno.vflow.bean.ProductBean;
import com.braveno.vflow.bean.ProductDetailBean;
import com.braveno.vflow.bean.ProvinceBean;
import com.braveno.vflow.bean.SelfAgreement;
import com.braveno.vflow.bean.ServiceAgreement;
import com.braveno.vflow.bean.ShelvesPageBean;
import com.braveno.vflow.bean.SocialTapModel;
import com.braveno.vflow.bean.SystemConfig;
import com.braveno.vflow.bean.TopicBean;
import com.braveno.vflow.bean.UpdateUserBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.bean.UserMemberBean;
import com.braveno.vflow.bean.VipTypeBean;
import com.braveno.vflow.bean.VipPriceBean;
import com.braveno.vflow.bean.WelfareBean;
import com.braveno.vflow.bean.WelfareCodeBean;
import com.braveno.vflow.bean.WelfareTaskBean;
import com.braveno.vflow.bean.WhaleBean;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.http.base.BaseHttpObserver;
import com.braveno.vflow.http.base.BaseListObserver;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.StringUtil;
import com.jalrodex.thread.ThreadDispatcher;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 网络请求
 */
public class ApiHelper {
    /**
     * Reassigned from HttpManager.getInstance().getApiService() at the start of every request
     * method, including the flush task, and used straight after. Each call therefore talks to
     * whatever service HttpManager returns at that moment.
     */
    private HttpService apiService;

    /**
     * Lazily created sole instance. It is volatile so the double-checked creation in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile ApiHelper instance;
    /**
     * Shared default request map. It is private and nothing in this class writes to it, so
     * wherever it is sent as JSON it serializes to {}. Methods with their own params argument or
     * local map shadow it.
     */
    private static volatile Map<String, Object> params = new HashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private ApiHelper() {
    }

    /**
     * Double-checked locking. The outer null test skips the monitor once the instance exists. The
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static ApiHelper getInstance() {
        if (instance == null) {
            synchronized (ApiHelper.class) {
                if (instance == null) {
                    instance = new ApiHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 文件上传
     */
    public RequestBody getUploadFileParams(Map<String, String> fileParams, Map<String, String> params) {
        // Builds a multipart/form-data body. Each fileParams entry maps a form field name to a
        // local file path and becomes a file part typed image/png; each params entry then becomes
        // a plain text field. A null map is skipped. If neither map adds a part, okhttp's build()
        // throws IllegalStateException, because a multipart body needs at least one part.
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        // FORM gives the multipart/form-data content type; without this call okhttp's builder
        // defaults to multipart/mixed.
        requestBody.setType(MultipartBody.FORM);
        // 遍历fileParams集合
        if (fileParams != null) {
            Set<String> keySet = fileParams.keySet();

            for (String key : keySet) {
                // The map value is used as a path, and file.getName() keeps only its last segment.
                // For example, /sdcard/pic/a.png is sent with filename a.png under the map key as
                // field name.
                File file = new File(fileParams.get(key));
                // 遍历取出文件
                requestBody.addFormDataPart(
                        key, file.getName(),
                        RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        //遍历params集合
        if (params != null) {
            Set<String> keySet = params.keySet();

            for (String key : keySet) {
                // Text fields follow all file parts. Within each group, the order follows the
                // map's key iteration order, which for a HashMap is unspecified.
                requestBody.addFormDataPart(key, params.get(key));
            }
        }

        return requestBody.build();
    }


    public RequestBody getParams(Map<String, String> fileParams, Map<String, String> params) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        //遍历fileParams集合
        if (fileParams != null) {
            Set<String> keySet = fileParams.keySet();

            for (String key : keySet) {
                File file = new File(fileParams.get(key));
                //遍历取出文件
                requestBody.addFormDataPart(
                        key, file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        //遍历params集合
        if (params != null) {
            Set<String> keySet = params.keySet();

            for (String key : keySet) {
                requestBody.addFormDataPart(key, params.get(key));
            }
        }

        return requestBody.build();
    }

    /**
     * Reusable transformer that subscribes upstream on the io scheduler, so the HTTP call runs off
     * the main thread. It observes on the Android main thread, so observer callbacks, and the
     * ApiCallBack behind them, run there.
     */
    private <T> ObservableTransformer<T, T> setThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * One shared Gson instance serializes every JSON body built in this class.
     */
    private static Gson gson = new Gson();

    /**
     * Serializes the whole map to a JSON object and sends it as the application/json body. For
     * example, a map holding configKey k becomes {"configKey":"k"}. A null map serializes to the
     * literal null.
     */
    public RequestBody getObjRequestBody(Map<String, Object> params) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"),
                        gson.toJson(params));
        return requestBody;
    }

    /**
     * Serializes the buffered ad log entries as a JSON array. It is called from mRunnable while
     * the lock is held, so the JSON string is fixed before the buffer is cleared.
     */
    public RequestBody getFormBody(List<ADLogBean> params) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"),
                        gson.toJson(params));
        return requestBody;
    }


    /**
     * Sends the shared empty params map object itself rather than a JSON RequestBody, and applies
     * the scheduler switch inline instead of through setThread. bindToLifecycle ends the stream
     * when the provider reaches its matching end event, so no result is delivered after that.
     */
    public void getMenuList(LifecycleProvider context
            , final ApiCallBack callBack) {
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<MenuModel>>> observable =
                apiService.getMenuList(params).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<List<MenuModel>>>bindToLifecycle());
        // Subscribing is what starts the request; nothing goes over the network before this call.
        // BaseHttpObserver adapts the typed BaseEntity stream to the ApiCallBack.
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取首页推荐*/
    public void getAppPageAdBlocks(LifecycleProvider context,
                                   Map<String, Object> params,
                                   final ApiCallBack callBack) {
        // Posts the caller's map as JSON, with setThread and no lifecycle binding. The request and
        // its callback therefore continue even after the calling screen is gone. The payload is
        // typed as a list of SocialTapModel.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<SocialTapModel>>> observable =
                apiService.getAppPageAdBlocks(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取验证码*/
    public void getSmsCode(Map<String, Object> params, final ApiCallBack callBack) {
        // Caller's map goes out as JSON. The response is typed only as a raw BaseEntity, with no
        // payload type, and there is no lifecycle binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.getSmsCode(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*添加点击数*/
    public void businessClickRecord(String id, String sourceId) {
        // Shorthand that fixes dataSourceType at 1.
        businessClickRecord(id, sourceId, 1);
    }

    /**
     * 添加点击数
     */
    public void businessClickRecord(String id, String sourceId, int dataSourceType) {
        // Stops before any request when sourceId is empty by StringUtil.isEmpty or is the literal
        // text null or NULL. In those cases the welfare task check at the end does not run either.
        if (StringUtil.isEmpty(sourceId) || "null".equals(sourceId) || "NULL".equals(sourceId)) {
            return;
        }
        // A logged-out user sends no click record and triggers no welfare task.
        if (!User.getInstance().isLogin()) {
            return;
        }
        // A fresh local map shadows the shared params field. sourceType is fixed at 1 and userId
        // comes from the current User. For example, businessClickRecord("5", "p9") sends adId 5,
        // dataSourceType 1, sourceId p9 and sourceType 1.
        Map<String, Object> params = new HashMap<>();
        params.put("adId", id);
        params.put("dataSourceType", dataSourceType);
        params.put("sourceId", sourceId);
        params.put("sourceType", 1);
        params.put("userId", User.getInstance().getUserId());
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.businessClickRecord(getObjRequestBody(params)).compose(setThread());
        // Both callbacks are empty, so the outcome of the click record is discarded. The welfare
        // task call that follows does not wait for it, because subscribing only starts the
        // asynchronous request.
        observable.subscribe(new BaseHttpObserver(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {

            }

            @Override
            public void onFail(String code, String msg) {

            }
        }));
        /*有任务时执行任务*/
        dowelfareVipTaskt(sourceId);

    }

    /*广告日志，攒批后延迟上报*/
    Lock lock = new ReentrantLock();
    /**
     * Buffer of pending ad log entries. updateLog appends to it under the lock; mRunnable
     * serializes and then clears it under the same lock. An entry that arrives while a flush holds
     * the lock is added after the clear and goes out in the next batch.
     */
    public List<ADLogBean> mADBeanList = new ArrayList<>();
    /**
     * Set when a flush has been scheduled and cleared when mRunnable starts. While it is true,
     * further updateLog calls only append, so entries arriving within the delay share one request.
     */
    public boolean sending = false;
    /**
     * Flush task. It first clears sending, so an entry added after it runs schedules a new flush.
     * Then, for a logged-in user, it posts the whole buffer as one JSON array and empties it. For
     * example, three updateLog calls inside the 2000 ms window produce one updateLog request
     * carrying three entries.
     */
    Runnable mRunnable  = new Runnable() {
        @Override
        public void run() {
            lock.lock();
            try {
                // Reset before the login check. A flush skipped for a logged-out user keeps the
                // buffer intact but still lets a later updateLog schedule another flush.
                sending = false;
                if (!User.getInstance().isLogin()) {
                    return;
                }
                apiService = HttpManager.getInstance().getApiService();
                // getFormBody runs here, while the lock is held. The request body therefore
                // carries a JSON snapshot of the buffer, and the clear below does not change what
                // is sent.
                Observable<BaseEntity> observable =
                        apiService.updateLog(getFormBody(mADBeanList)).compose(setThread());
                observable.subscribe(new BaseHttpObserver(new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity entity) {

                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                }));
                // The buffer is emptied as soon as the request is built, whatever its outcome; the
                // empty callbacks above ignore that outcome.
                mADBeanList.clear();
            }finally {
                // Released in finally, so the early return for a logged-out user does not leave
                // the lock held.
                lock.unlock();
            }
        }
    };

    /**
     * Queues one ad log entry built from the ADBean's ids and strategy fields plus the given event
     * type, then schedules a flush only if none is pending. A null bean or a logged-out user adds
     * nothing and schedules nothing.
     */
    public void updateLog(ADBean adBean,int type) {
        lock.lock();
        try {
            if (adBean == null) {
                return;
            }
            if (!User.getInstance().isLogin()) {
                return;
            }
            if (adBean != null) {
                mADBeanList.add(new ADLogBean(
                        adBean.getId(),
                        adBean.getAudienceCode(),
                        type,
                        adBean.getMarketId(),
                        adBean.getMarketTargetType(),
                        adBean.getParentAdId(),
                        adBean.getStrategyId(),
                        adBean.getStrategyRuleId()
                ));
            }
            // Only the first entry after a flush schedules mRunnable through
            // ThreadDispatcher.postDelayed with 2000L. Later entries join that pending flush.
            if (!sending) {
                sending=true;
                ThreadDispatcher.getDispatcher().postDelayed(mRunnable, 2000L);
            }
        }finally {
            // The finally block also releases the lock on the two early returns above.
            lock.unlock();
        }
    }

    /*
     * 如果存在点击商品任务则执行点击商品任务
     * */
    private void dowelfareVipTaskt(String sourceId) {
        /*从任务列表中获取会员专区点击商品任务*/
        List<WelfareTaskBean> welfareTaskBean = User.getInstance().getWelfareTaskBean();
        // Returns without sending anything when ListUtils.isNotEmpty is false for the user's
        // stored task list.
        if (!ListUtils.isNotEmpty(welfareTaskBean)){
            return;
        }
        // Each task whose name code matches C.CLICK_PRODUCT_TIME_NAME_CODE gets its own request.
        // For example, two matching tasks with ids 7 and 9 send taskIds [7] and taskIds [9], both
        // with the clicked sourceId as productId.
        for (WelfareTaskBean taskBean:welfareTaskBean) {
            /*如果是点击商品 则做点击商品任务*/
            if (taskBean.getTaskNameCode()!=null && taskBean.getTaskNameCode() == C.CLICK_PRODUCT_TIME_NAME_CODE){
                Map<String, Object> map = new HashMap<>();
                List<Integer> list=new ArrayList<>();
                list.add(taskBean.getTaskId());
                map.put("taskIds",list);
                map.put("productId", sourceId);
                // This call resolves to the public Map overload, not back to this private method.
                // Its empty callbacks ignore the result.
                ApiHelper.getInstance().dowelfareVipTaskt(map, new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity entity) {

                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
            }
        }
    }

    /*事件埋点*/
    public void marketingBeanEventLog(int eventType, MarketingBean marketingBean) {
        // A null bean sends nothing.
        if (marketingBean == null) {
            return;
        }
        List<MarketingBean> eventLoglist = new ArrayList<>();
        // Mutates the caller's bean, so the new eventType stays set on it after this call.
        marketingBean.setEventType(eventType);
        eventLoglist.add(marketingBean);

        // Wraps the single bean in a one-element list so it goes through the batch eventLog
        // endpoint. The result is ignored.
        getInstance().eventLog(eventLoglist, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Serializes the MarketingBean list as a JSON array body. An empty list gives [].
     */
    public RequestBody getListBody(List<MarketingBean> params) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"),
                        gson.toJson(params));
        return requestBody;
    }
    /*事件日志*/
    public void eventLog(List<MarketingBean> list, final ApiCallBack callBack) {
        // Sends a JSON array rather than a JSON object, with the thread switch but no lifecycle
        // binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.eventLog(getListBody(list)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取办理订单信息*/
    public void getHandleOrder(final ApiCallBack callBack) {
        // Takes no request data from the caller and sends the shared params, so the body is {}.
        // The reply is typed as HandleOrderBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<HandleOrderBean>> observable =
                apiService.getHandleOrder(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*登录*/
    public void login(Map<String, Object> params, final ApiCallBack callBack) {
        // Caller's map goes out as JSON, and the LoginBean reply reaches the callback on the main
        // thread. With no lifecycle binding, the callback still fires after the calling screen has
        // closed.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<LoginBean>> observable =
                apiService.login(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*快速登录*/
    public void fastLogin(String token, String orgId, final ApiCallBack callBack) {
        // Builds its own body from exactly two keys, token and orgId, in a local map that shadows
        // the shared one. The reply is typed as LoginBean, like login.
        apiService = HttpManager.getInstance().getApiService();
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("orgId", orgId);
        Observable<BaseEntity<LoginBean>> observable =
                apiService.fastLogin(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*退出登录*/
    public void loginOut(LifecycleProvider context, final ApiCallBack callBack) {
        // Sends {} from the shared map and is bound to the caller's lifecycle. If the owner ends
        // before the reply arrives, the callback gets no result.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.loginOut(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }
    /*获取用户认领记录列表*/
    public void getUserApply(LifecycleProvider context,
                             Map<String, Object> params,
                             final ApiListCallBack callBack) {
        // Paged list request. BaseListObserver passes the BaseListEntity of ApplyListBean items to
        // the ApiListCallBack, and the stream is bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<ApplyListBean>>> observable =
                apiService.getUserApply(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<ApplyListBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*获取订单列表*/
    public void getOrderList(LifecycleProvider context,
                             Map<String, Object> params,
                             final ApiListCallBack callBack) {
        // Same list pattern for OrderListBean items. Any paging or filter values travel inside the
        // caller's map.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<OrderListBean>>> observable =
                apiService.getOrderList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<OrderListBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*获取奖励记录*/
    public void getAwardList(LifecycleProvider context,
                             Map<String, Object> params,
                             final ApiListCallBack callBack) {
        // List request for WhaleBean items through BaseListObserver, bound to the caller's
        // lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<WhaleBean>>> observable =
                apiService.getAwardList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<WhaleBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }
    /*获取关注数据列表*/
    public void getFollowUserList(LifecycleProvider context,
                                  Map<String, Object> params,
                                  final ApiListCallBack callBack) {
        // List request for FollowUserBean items, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<FollowUserBean>>> observable =
                apiService.getFollowUserList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<FollowUserBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*获取关注的二级数据列表*/
    public void getFollowErUserList(LifecycleProvider context,
                                    Map<String, Object> params,
                                    final ApiListCallBack callBack) {
        // Uses a different endpoint from getFollowUserList but the same FollowUserBean item type
        // and list observer.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<FollowUserBean>>> observable =
                apiService.getFollowErUserList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<FollowUserBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }


    /*获取用户信息*/
    public void getUserInfo(final ApiCallBack callBack) {
        // No caller data: the shared empty map is sent as {}. The reply is typed as UserBean, with
        // setThread and no lifecycle binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<UserBean>> observable =
                apiService.getUserInfo(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*注销账号*/
    public void getCloseAccount(Map<String, Object> params, final ApiCallBack callBack) {
        // Caller's map is sent as JSON. The reply is an untyped BaseEntity, and there is no
        // lifecycle binding, so the callback runs even after the screen closes.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.getCloseAccount(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取首页顶部数据*/
    public void getIndexTop(LifecycleProvider context,
                            Map<String, Object> params,
                            final ApiCallBack callBack) {
        // Caller's map as JSON, with a single IndexBean reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<IndexBean>> observable =
                apiService.getIndexTop(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<IndexBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取首页弹窗数据*/
    public void getIndexPage(Map<String, Object> params, final ApiCallBack callBack) {
        // Returns an IndexPageBean through setThread. With no lifecycle binding, the callback can
        // arrive after the requesting screen is gone.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<IndexPageBean>> observable =
                apiService.getIndexPage(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*随机获取广告*/
    public void randomAd(LifecycleProvider context, final ApiCallBack callBack) {
        // Sends {} from the shared map. The reply is typed as a list of IndexBean inside one
        // BaseEntity, not as a paged list, and the stream is bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<IndexBean>>> observable =
                apiService.randomAd(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<List<IndexBean>>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*批量申请*/
    public void batchApply(LifecycleProvider context,
                           Map<String, Object> params,
                           final ApiCallBack callBack) {
        // Caller's map as JSON, with an untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.batchApply(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询兑换商品列表*/
    public void getGoodsList(LifecycleProvider context,
                             Map<String, Object> params,
                             final ApiListCallBack callBack) {
        // Passes the caller's map object directly instead of a JSON RequestBody, as getMenuList
        // does. Results are WelfareBean items delivered through the list callback, bound to the
        // caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<WelfareBean>>> observable =
                apiService.getGoodsList(params).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<WelfareBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*查询数据字典list*/
    public void getDictList(Map<String, Object> params, final ApiCallBack callBack) {
        // Returns a list of DictBean without lifecycle binding; getOnlyDictList is the
        // lifecycle-bound request for the same item type on another endpoint.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<DictBean>>> observable =
                apiService.getDictList(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询省List*/
    public void getProvinceList(Map<String, Object> params, final ApiCallBack callBack) {
        // Province list typed as ProvinceBean, sent from the caller's map via setThread.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<ProvinceBean>>> observable =
                apiService.getProvinceList(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询个人信息*/
    public void getUserInfoBean(Map<String, Object> params, final ApiCallBack callBack) {
        // The reply is typed as UpdateUserBean rather than the UserBean that getUserInfo returns.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<UpdateUserBean>> observable =
                apiService.getUserInfoBean(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询市List*/
    public void getCityList(Map<String, Object> params, final ApiCallBack callBack) {
        // City list typed as CityBean. Any parent selection must be in the caller's map, since
        // nothing is added here.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<CityBean>>> observable =
                apiService.getCityList(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询区List*/
    public void getAreaList(Map<String, Object> params, final ApiCallBack callBack) {
        // Area list typed as AreaBean, built the same way as getCityList.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<AreaBean>>> observable =
                apiService.getAreaList(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /**
     * 获取字典值
     */
    public void getOnlyDictList(LifecycleProvider context,
                                Map<String, Object> params,
                                final ApiCallBack callBack) {
        // Lifecycle-bound variant returning a list of DictBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<DictBean>>> observable =
                apiService.getOnlyDictList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<List<DictBean>>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取会员类型List*/
    public void getVipTypeList(Map<String, Object> params, final ApiCallBack callBack) {
        // List of VipTypeBean via setThread, with no lifecycle binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<VipTypeBean>>> observable =
                apiService.getVipTypeList(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取会员集合list*/
    public void getVipList(Map<String, Object> params, final ApiCallBack callBack) {
        // List of MemberCard via setThread.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<MemberCard>>> observable =
                apiService.getVipList(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*购买卡*/
    public void buyMember(Map<String, Object> params, final ApiCallBack callBack) {
        // Purchase request. The BuyMemberBean reply reaches the callback even after the calling
        // screen is gone, because there is no lifecycle binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<BuyMemberBean>> observable =
                apiService.buyMember(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取用户会员信息*/
    public void getUserMember(Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as UserMemberBean, sent from the caller's map.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<UserMemberBean>> observable =
                apiService.getUserMember(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*创建订单*/
    public void createOrder(Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as Order, with no lifecycle binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<Order>> observable =
                apiService.createOrder(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询待支付会员订单*/
    public void noPayOrder(Map<String, Object> params, final ApiCallBack callBack) {
        // Also typed as Order, on the endpoint for an unpaid member order.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<Order>> observable =
                apiService.noPayOrder(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*支付订单*/
    public void payOrder(LifecycleProvider context, Map<String, Object> params,
                         final ApiCallBack callBack) {
        // Payment request typed as Order. Unlike createOrder, it is bound to the caller's
        // lifecycle, so no result is delivered once the owner ends.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<Order>> observable =
                apiService.payOrder(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<Order>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*取消订单*/
    public void cancelOrder(LifecycleProvider context,
                            Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.cancelOrder(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*保存推送ID给后台*/
    public void saveUserPush(LifecycleProvider context, String pushId, final ApiCallBack callBack) {
        // Body has the single key pushId, taken from the argument in a local map that shadows the
        // shared one.
        apiService = HttpManager.getInstance().getApiService();
        Map<String, Object> params = new HashMap<>();
        params.put("pushId", pushId);
        Observable<BaseEntity> observable =
                apiService.saveUserPush(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取系统配置*/
    public void getSystemConfig(LifecycleProvider context,
                                String configKey, final ApiCallBack callBack) {
        // Body has the single key configKey. For example, configKey k is sent as
        // {"configKey":"k"}, and the reply is typed as SystemConfig.
        apiService = HttpManager.getInstance().getApiService();
        Map<String, Object> params = new HashMap<>();
        params.put("configKey", configKey);
        Observable<BaseEntity<SystemConfig>> observable =
                apiService.getSystemConfig(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<SystemConfig>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*根据应用编码查询配置*/
    public void detailByAppCode(LifecycleProvider context, final ApiCallBack callBack) {
        // Takes no request data, so the shared map is sent as {}. The DetailBean reply is bound to
        // the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<DetailBean>> observable =
                apiService.detailByAppCode(getObjRequestBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<DetailBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取福利编码配置*/
    public void getWelfareCode(LifecycleProvider context,
                               Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as WelfareCodeBean, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<WelfareCodeBean>> observable =
                apiService.getWelfareCode(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<WelfareCodeBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*更新用户信息*/
    public void updateUserInfo(LifecycleProvider context,
                               Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle. updateUserNickname and
        // updateUserAvatar are separate, unbound single-field requests.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.updateUserInfo(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取最新列表*/
    public void getNewList(LifecycleProvider context,
                           Map<String, Object> params, final ApiListCallBack callBack) {
        // Paged list of CircleListBean items through BaseListObserver.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<CircleListBean>>> observable =
                apiService.getNewList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<CircleListBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*获取社区列表*/
    public void getArticleList(LifecycleProvider context,
                               Map<String, Object> params, final ApiListCallBack callBack) {
        // Paged list of ArticleBean items. Four other methods here return the same item type from
        // different endpoints.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<ArticleBean>>> observable =
                apiService.getArticleList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<ArticleBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*查询单个用户文章列表*/
    public void queryTargetArticle(LifecycleProvider context,
                                   Map<String, Object> params, final ApiListCallBack callBack) {
        // ArticleBean list for another user. Which user it covers is decided by the caller's map.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<ArticleBean>>> observable =
                apiService.queryTargetArticle(getObjRequestBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<ArticleBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*获取个人文章列表*/
    public void getMyArticle(LifecycleProvider context,
                             Map<String, Object> params, final ApiListCallBack callBack) {
        // ArticleBean list from the endpoint for the current user's own articles.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<ArticleBean>>> observable =
                apiService.getMyArticle(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<ArticleBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*兑换记录*/
    public void queryExchangeHistory(LifecycleProvider context,
                                     Map<String, Object> params, final ApiListCallBack callBack) {
        // Paged list of ExchangeBean items, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<ExchangeBean>>> observable =
                apiService.queryExchangeHistory(getObjRequestBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<ExchangeBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*抽奖记录*/
    public void lotteryHistoryPage(LifecycleProvider context,
                                   Map<String, Object> params, final ApiListCallBack callBack) {
        // Paged list of LotterBean items, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<LotterBean>>> observable =
                apiService.lotteryHistoryPage(getObjRequestBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<LotterBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*获取用户地址列表*/
    public void querUserAddress(LifecycleProvider context,
                                Map<String, Object> params, final ApiListCallBack callBack) {
        // Paged list of AddressBean items. queryDefualtAddress returns a single AddressBean
        // instead.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<AddressBean>>> observable =
                apiService.querUserAddress(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<AddressBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*删除地址*/
    public void deleteUserAddress(LifecycleProvider context,
                                  Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply. The address to delete is identified in the caller's map.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.deleteUserAddress(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*添加或修改地址*/
    public void addOrUpdateAddress(LifecycleProvider context,
                                   Map<String, Object> params, final ApiCallBack callBack) {
        // Add and update share one endpoint. Whatever the caller's map holds decides which one the
        // server performs.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.addOrUpdateAddress(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    /*查询关注的文章列表*/
    public void getFollowArticle(LifecycleProvider context,
                                 Map<String, Object> params, final ApiListCallBack callBack) {
        // ArticleBean list from the followed-articles endpoint.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<ArticleBean>>> observable =
                apiService.getFollowArticle(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<ArticleBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*查询标签列表*/
    public void queryTopic(LifecycleProvider context,
                           Map<String, Object> params, final ApiCallBack callBack) {
        // Topics come back as a whole list inside one BaseEntity and go through BaseHttpObserver,
        // not the paged list observer.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<TopicBean>>> observable =
                apiService.queryTopic(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<List<TopicBean>>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    /*查询广告位*/
    public void queryAdvertise(Map<String, Object> params, final ApiListCallBack callBack) {
        // Paged list of ADBean items with setThread and no lifecycle binding. These are the beans
        // that updateLog accepts for logging.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<ADBean>>> observable =
                apiService.queryAdvertise(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseListObserver(callBack));
    }


    /*删除审核中的文章*/
    public void deleteArticle(LifecycleProvider context,
                              Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.deleteArticle(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*删除草稿箱内容*/
    public void deleteDraft(LifecycleProvider context,
                            Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.deleteDraft(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    /*查询文章详情*/
    public void queryArticleById(LifecycleProvider context,
                                 Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as ArticleDetailBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ArticleDetailBean>> observable =
                apiService.queryArticleById(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ArticleDetailBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询商品详情*/
    public void queryProductDetail(LifecycleProvider context,
                                   Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as ProductDetailBean, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ProductDetailBean>> observable =
                apiService.queryProductDetail(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ProductDetailBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    public void getArticleById(LifecycleProvider context,
                               Map<String, Object> params, final ApiCallBack callBack) {
        // Uses a different endpoint from queryArticleById but returns the same ArticleDetailBean
        // type.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ArticleDetailBean>> observable =
                apiService.getArticleById(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ArticleDetailBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    public void queryTargetUserInfo(LifecycleProvider context, Map<String, Object> params,
                                    final ApiCallBack callBack) {
        // Reply typed as OtherUserBean, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<OtherUserBean>> observable =
                apiService.queryTargetUserInfo(getObjRequestBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<OtherUserBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询营销配置*/
    public void marketingConfigList(Map<String, Object> params, final ApiCallBack callBack) {
        // Applies the io and main-thread switch inline and then again through setThread. Delivery
        // still ends on the main thread, and there is no lifecycle binding. The reply is a list of
        // MarketingBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<MarketingBean>>> observable =
                apiService.marketingConfigList(getObjRequestBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));

    }

    /*完成会员专区任务*/
    public void dowelfareVipTaskt(Map<String, Object> params, final ApiCallBack callBack) {
        // Task-completion request. The private overload calls it with taskIds as a one-element
        // list and productId as the clicked sourceId.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.dowelfareVipTaskt(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取会员专区任务*/
    public void welfareVipTaskList(Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as a list of WelfareTaskBean, via setThread with no lifecycle binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<WelfareTaskBean>>> observable =
                apiService.welfareVipTaskList(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    /*发表文章举报*/
    public void addUserReport(LifecycleProvider context,
                              Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.addUserReport(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    /*商品列表*/
    public void queryProductList(LifecycleProvider context,
                                 Map<String, Object> params, final ApiCallBack callBack) {
        // Products come back as one list inside a BaseEntity, through BaseHttpObserver rather than
        // the paged list observer.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<ProductBean>>> observable =
                apiService.queryProductList(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<List<ProductBean>>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*草稿箱*/
    public void drafts(LifecycleProvider context,
                       Map<String, Object> params, final ApiCallBack callBack) {
        // List of DraftBean inside one BaseEntity. pickFirstDraft returns a single DraftBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<DraftBean>>> observable =
                apiService.drafts(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<List<DraftBean>>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*添加文章*/
    public void addUserArticle(LifecycleProvider context,
                               Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.addUserArticle(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*草稿箱最新的一条*/
    public void pickFirstDraft(LifecycleProvider context,
                               Map<String, Object> params, final ApiCallBack callBack) {
        // Single DraftBean reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<DraftBean>> observable =
                apiService.pickFirstDraft(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<DraftBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    public void addUserArticleDraft(LifecycleProvider context,
                                    Map<String, Object> params, final ApiCallBack callBack) {
        // Same pattern as addUserArticle, sent to the draft endpoint.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.addUserArticleDraft(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*发表文章文章图片上传*/
    public void articleImg(LifecycleProvider context,
                           Map<String, String> params, final ApiCallBack callBack) {
        // Every params entry is treated as field name to local file path and sent as an image/png
        // file part; no text fields are added. A null or empty map makes getUploadFileParams throw
        // in the calling thread before any request exists. The reply is typed as ImageUrlBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ImageUrlBean>> observable =
                apiService.articleImg(getUploadFileParams(params, null)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ImageUrlBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    public void avatarImg(LifecycleProvider context,
                          Map<String, String> params, final ApiCallBack callBack) {

        // Same upload path as articleImg, with the same throw on a null or empty map, sent to the
        // avatar endpoint.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ImageUrlBean>> observable =
                apiService.avatarImg(getUploadFileParams(params, null)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ImageUrlBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    public void getNewDetail(LifecycleProvider context, Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as NewsDetail, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<NewsDetail>> observable =
                apiService.getNewDetail(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<NewsDetail>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*收藏*/
    public void getClickCollect(LifecycleProvider context, Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.getClickCollect(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));

    }

    /*点赞*/
    public void getClickStar(LifecycleProvider context, Map<String, Object> params, final ApiCallBack callBack) {
        // Untyped BaseEntity reply, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.getClickStar(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*保存浏览记录*/
    public void saveBrowsingHistory(Map<String, Object> params, final ApiCallBack callBack) {
        // With setThread and no lifecycle binding, the request completes even if the screen
        // closes.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.saveBrowsingHistory(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }


    /*获取关注类型*/
    public void getRelation(LifecycleProvider context, Map<String, Object> params, final ApiCallBack callBack) {
        // Despite the get prefix, the reply is an untyped BaseEntity, and the stream is bound to
        // the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.getRelation(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*添加阅读历史*/
    public void saveReadHistory(LifecycleProvider context, Map<String, Object> params, final ApiCallBack callBack) {
        // Lifecycle-bound, unlike saveBrowsingHistory. If the owner ends first, the callback gets
        // no result.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.saveReadHistory(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询福利商品详情*/
    public void queryWelfareDetail(int id, final ApiCallBack callBack) {
        // The int id is sent as a JSON string: id 42 becomes {"id":"42"}. The reply is typed as
        // WelfareBean.
        apiService = HttpManager.getInstance().getApiService();
        Map<String, Object> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        Observable<BaseEntity<WelfareBean>> observable =
                apiService.queryWelfareDetail(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /**
     * 检查版本是否需要更新
     */
    public void checkVersion(LifecycleProvider context, final ApiCallBack callBack) {
        // Passes the shared empty params map object directly rather than a JSON body, and binds to
        // the caller's lifecycle. The reply is typed as UpdateVersion.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<UpdateVersion>> observable =
                apiService.checkVersion(params).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<UpdateVersion>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    public void getOrgId(final ApiCallBack callBack) {
        // Takes no request data, so the body is {}. The reply is typed as OrgBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<OrgBean>> observable =
                apiService.getOrgId(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));

    }

    public void readMessage(Map<String, Object> params, final ApiCallBack callBack) {
        // Caller's map as JSON, with an untyped BaseEntity reply via setThread.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.readMessage(getObjRequestBody(params)).compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询是否有未读站内信*/
    public void existUnreadMessage(LifecycleProvider context,
                                   Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as ExistUnreadMessageBean, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ExistUnreadMessageBean>> observable =
                apiService.existUnreadMessage(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ExistUnreadMessageBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询站内信List*/
    public void userMessagePage(LifecycleProvider context,
                                Map<String, Object> params, final ApiListCallBack callBack) {

        // Paged list of MessageBean items through BaseListObserver.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<MessageBean>>> observable =
                apiService.userMessagePage(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<MessageBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*查询我的默认地址*/
    public void queryDefualtAddress(LifecycleProvider context, final ApiCallBack callBack) {
        // Takes no request data, so the shared map is sent as {}. The reply is a single
        // AddressBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<AddressBean>> observable =
                apiService.queryDefualtAddress(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<AddressBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询奖品详情*/
    public void prizeDetail(LifecycleProvider context,
                            Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as PrizeDetailBean, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<PrizeDetailBean>> observable =
                apiService.prizeDetail(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<PrizeDetailBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*兑换商品*/
    public void exchangeGoods(LifecycleProvider context,
                              Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as ExchangeGoodsBean, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ExchangeGoodsBean>> observable =
                apiService.exchangeGoods(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ExchangeGoodsBean>>bindToLifecycle());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*兑换品相关地址*/
    public void fullGoodsAdress(LifecycleProvider context,
                                Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as ExchangeGoodsAddressBean, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ExchangeGoodsAddressBean>> observable =
                apiService.fullGoodsAdress(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseEntity<ExchangeGoodsAddressBean>>bindToLifecycle());

        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询优惠券list*/
    public void couponPage(LifecycleProvider context,
                           Map<String, Object> params, final ApiListCallBack callBack) {
        // Paged list of CouponBean items, bound to the caller's lifecycle.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<CouponBean>>> observable =
                apiService.couponPage(getObjRequestBody(params)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(context.<BaseListEntity<List<CouponBean>>>bindToLifecycle());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*查询优惠券list*/
    public void couponPage2(Map<String, Object> params, final ApiListCallBack callBack) {
        // Same endpoint and observer as couponPage, but with setThread and no lifecycle binding,
        // for callers without a LifecycleProvider.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseListEntity<List<CouponBean>>> observable =
                apiService.couponPage(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseListObserver(callBack));
    }

    /*查询会员价格*/
    public void calculatePrice(Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as VipPriceBean. The inputs for the price come from the caller's map.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<VipPriceBean>> observable =
                apiService.calculatePrice(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*修改昵称*/
    public void updateUserNickname(Map<String, Object> params, final ApiCallBack callBack) {
        // Caller's map as JSON, with an untyped reply via setThread.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.updateUserNickname(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*修改头像*/
    public void updateUserAvatar(Map<String, Object> params, final ApiCallBack callBack) {
        // Caller's map as JSON, with an untyped reply via setThread. The image is uploaded
        // separately through avatarImg.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.updateUserAvatar(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取ip地址*/
    public void getIPAddr(Map<String, Object> params, final ApiCallBack callBack) {
        // Reply typed as IpAddressBean, sent from the caller's map.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<IpAddressBean>> observable =
                apiService.getIPAddr(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询省*/
    public void queryProvince(final ApiCallBack callBack) {
        // Takes no arguments and sends {}. The province, city and area queries all return lists of
        // AddressCodeBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<AddressCodeBean>>> observable =
                apiService.queryProvince(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询市*/
    public void queryCity(final ApiCallBack callBack) {
        // Sends {} just as queryProvince does and returns AddressCodeBean items.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<AddressCodeBean>>> observable =
                apiService.queryCity(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询区*/
    public void queryArea(final ApiCallBack callBack) {
        // Sends {} just as queryProvince does and returns AddressCodeBean items.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<AddressCodeBean>>> observable =
                apiService.queryArea(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取协议列表*/
    public void getAgreementList(final ApiCallBack callBack) {
        // Takes no arguments, so the body is {}. The reply is a list of Agreement.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<Agreement>>> observable =
                apiService.getAgreementList(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询自营协议*/
    public void getSelfAgreementList(final ApiCallBack callBack) {
        // Body is {}, and the reply is a list of SelfAgreement.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<SelfAgreement>>> observable =
                apiService.getSelfAgreementList(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*用户同意协议*/
    public void agreeService(final ApiCallBack callBack) {
        // Body is {}, so the request names no specific agreement. The reply is untyped.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.agreeService(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*用户签署自营产品协议*/
    public void userSignAgreement(String productId,final ApiCallBack callBack) {
        // The argument is sent under the key selfProductNo. For example, productId p1 gives
        // {"selfProductNo":"p1"}.
        Map<String, Object> params = new HashMap<>();
        params.put("selfProductNo",productId);
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity> observable =
                apiService.userSignAgreement(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*授权数据配置查询*/
    public void queryDataAuthorizeConfig(String adId, ApiCallBack callBack) {
        // Body has the single key adId, and the reply is typed as AuthorizeConfigRespDto.
        Map<String, Object> params = new HashMap<>();
        apiService = HttpManager.getInstance().getApiService();
        params.put("adId", adId);
        Observable<BaseEntity<AuthorizeConfigRespDto>> observable =
                apiService.queryDataAuthorizeConfig(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询未同意的协议*/
    public void getNoAgreementList(final ApiCallBack callBack) {
        // Body is {}, and the reply is a single ServiceAgreement rather than a list.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<ServiceAgreement>> observable =
                apiService.getNoAgreementList(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取上线状态*/
    public void getOnline(final ApiCallBack callBack) {
        // Body is {}, and the reply is typed as OnlineBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<OnlineBean>> observable =
                apiService.getOnline(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询各个页面的商城链接*/
    public void getShelvesPageUrl(final ApiCallBack callBack) {
        // Body is {}, and the reply is a list of ShelvesPageBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<List<ShelvesPageBean>>> observable =
                apiService.getShelvesPageUrl(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*获取配置*/
    public void getShelvesConfig(final ApiCallBack callBack) {
        // Body is {}, and the reply is typed as HomePageBean.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<HomePageBean>> observable =
                apiService.getShelvesConfig(getObjRequestBody(params))
                        .compose(setThread());
        // Logs the Observable object's toString, not any response, because the request has not
        // been subscribed yet at this point.
        JLog.d("获取配置 --6- "+observable);
        observable.subscribe(new BaseHttpObserver(callBack));
    }

    /*查询商城订单数量*/
    public void getMallOrderNum(final ApiCallBack callBack) {
        // Body is {}, and the reply is typed as MallBean, via setThread with no lifecycle binding.
        apiService = HttpManager.getInstance().getApiService();
        Observable<BaseEntity<MallBean>> observable =
                apiService.getMallOrderNum(getObjRequestBody(params))
                        .compose(setThread());
        observable.subscribe(new BaseHttpObserver(callBack));
    }

}
