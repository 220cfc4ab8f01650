/*
 * Runs the app's main tabbed screen: a bottom TabLayout bound to a ViewPager2 whose pages come
 * from the server menu list in URLConfig.menuModelList, with one placeholder page and built-in tab
 * art when that list is empty. initView starts a batch of independent requests (dictionary, push
 * registration, splash picture, products, topics, pending orders, version check), and their
 * callbacks store results in shared static holders such as User, URLConfig, Constant and SPUtils.
 * EventBus messages drive the later flow: login and logout, footer visibility, the bottom banner,
 * payment polling and push-notification routing. A 10-second repeating runnable counts daily
 * online time toward a welfare task, and a second runnable polls for a pending order.
 */
package com.braveno.vflow.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.DownloadReceiver;
import com.braveno.app.kits.UpdateVersion;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.sdk.listener.ITitleBarSet;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ImageLoader;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.utils.TimeUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.HandleOrderBean;
import com.braveno.vflow.bean.HomePageBean;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.MessagePushBean;
import com.braveno.vflow.bean.ProductBean;
import com.braveno.vflow.bean.ProductDetailBean;
import com.braveno.vflow.bean.SystemConfig;
import com.braveno.vflow.bean.TopicBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.WelfareTaskBean;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.dialog.PermissionRemindDialog;
import com.braveno.vflow.dialog.RefuseClaimsDialog;
import com.braveno.vflow.fragment.CircleFragment;
import com.braveno.vflow.fragment.HomeFragment;
import com.braveno.vflow.fragment.PermissionFragment;
import com.braveno.vflow.fragment.PersonFragment;
import com.braveno.vflow.fragment.RecommendFragment;
import com.braveno.vflow.fragment.SocialFragment;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.util.UpdateManager;
import com.braveno.vflow.view.ToastMaker;
import com.braveno.wimisql.DBManager;
import com.jalrodex.thread.ThreadDispatcher;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so storage-permission results reach
 * onPermissionsGranted and onPermissionsDenied. Implements ITitleBarSet so title-bar requests can
 * be forwarded to the current CircleFragment.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, ITitleBarSet {
    private static final String TAG = "MainActivity";
    /**
     * Length of one online-time tick. Each run of mTimeRunnable adds this to mTimeLength and then
     * reschedules itself this far ahead.
     */
    private static final long ADD_TIME = 10 * 1000;
    /**
     * Task name code of the welfare task that firstDowelfareVipTaskt submits each time online-time
     * tracking starts.
     */
    private static final int FIRST_OPEN_APP = 14;
    /**
     * Set by setOnlineTime when a new day is detected, and cleared by showMarketing the first time
     * a daily-first-login campaign matches. Because it is static, it lasts for the whole process
     * rather than for one activity instance.
     */
    private static boolean isFirstOpenApp = false;
    /**
     * Online-time target in milliseconds, 15 minutes by default. getDictionary overwrites it from
     * the "online_time_task" dictionary value, which is given in minutes. mTimeRunnable tests for
     * an exact match with ==, and whole minutes always land on a tick because 60,000 = 6 ×
     * ADD_TIME. For example, 20 minutes gives 1,200,000 ms, which is reached on the 120th tick.
     */
    private static long LENGTH_TIME = 15 * 60 * 1000;

    /**
     * Keys openPush reads from the push payload JSON held in URLConfig.PUSH_DATA.
     */
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    /**
     * KEY_MSGID and KEY_WHICH_PUSH_SDK are read into locals in openPush but do not affect which
     * screen is opened.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    /**
     * Notification text keys. Their values are passed to compensateMessage as the content and
     * title of the refund-claim dialog.
     */
    private static final String NOTIFICATION_TITLE = "notification_title";
    private static final String NOTIFICATION_CONTENT = "notification_content";

    /**
     * Views bound by ButterKnife. The ones after the footer TabLayout and the ViewPager2 belong to
     * the bottom banner (mLayoutVip). That banner is reused for three jobs: a login prompt, a
     * marketing message and a product advert.
     */
    @BindView(R.id.rl_footMenu)
    TabLayout mRlFootMenu;
    @BindView(R.id.viewPager)
    ViewPager2 mViewPager2;
    @BindView(R.id.layout_vip)
    ConstraintLayout mLayoutVip;
    @BindView(R.id.soci_bottom_title)
    TextView mSociBottomTitle;
    @BindView(R.id.soci_bottom_introduce)
    TextView mSociBottomIntroduce;
    @BindView(R.id.soci_bottom_img)
    ImageView mSociBottomImg;
    @BindView(R.id.bottom_but)
    TextView mBottomBut;
    @BindView(R.id.close_but)
    ImageView mCloseBut;
    @BindView(R.id.title_message_layout)
    LinearLayout mTitleMessageLayout;
    @BindView(R.id.soci_bottom_message)
    TextView mSociBottomMessage;

    /**
     * Pages in tab order. Entry i backs ViewPager2 page i and tab i, and when the menu list is
     * non-empty it corresponds to URLConfig.menuModelList entry i. Each entry also carries the
     * menu id that showMarketing matches against campaign display sites.
     */
    private List<FragmentBean> mFragments = new ArrayList<>();
    /**
     * Menu code from the "index" intent extra, or -1 when that extra is missing. onNewIntent
     * compares it with MenuModel codes, not with page positions.
     */
    private int mIndex;
    /**
     * Either "startIndex" or "endIndex". Set from the "selfIndex" extra, it jumps to the first or
     * last page before any code lookup is tried.
     */
    private String mSelfIndex;
    /**
     * mTimeDate is the date stored under "save_date_time". mTimeLength is the online time
     * accumulated today in milliseconds, mirrored in "save_date_time_length" so it survives
     * restarts.
     */
    private String mTimeDate;
    private Long mTimeLength;
    private File mApkFile;
    /**
     * Kept as a field so permission denial (permissionsDenied) and toInstall can reach the update
     * dialog after it has been shown.
     */
    private CommonDialog mDialog;
    /**
     * Overwritten on every pass of the task loops, so after a loop it holds the last task in the
     * list, not necessarily the one submitted.
     */
    WelfareTaskBean mTaskBean;
    /**
     * Product shown by the banner's advert mode. Only bottom_but reads it, and it is cleared when
     * the banner is closed.
     */
    private ProductDetailBean mProductDetailBean;
    /**
     * Raw notification JSON from a "refuse_claims_message" event. onResume turns it into a dialog,
     * and it is nulled only after that succeeds.
     */
    private String notificationMessage;

    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1102;
    //最初显示的图片样式（首页）
    private int[] normalMenuName = {R.string.whale, R.string.circle, R.string.financial, R.string.rights, R.string.mine};
    /**
     * Fallback tab art, indexed by page position and used by setTabView only when the server menu
     * list is empty. Each array has five entries, so positions 5 and above keep the blank tab_item
     * layout.
     */
    private int[] normalMenuIcon = {R.drawable.social_normal, R.drawable.cricle_normal, R.drawable.index_normal, R.drawable.gold_normal, R.drawable.mine_normal};
    private int[] selectMenuIcon = {R.drawable.social_sel, R.drawable.circle_sel, R.drawable.gold_sel, R.drawable.index_sel, R.drawable.mine_sel};
    /**
     * Task name code submitted once today's online time reaches LENGTH_TIME.
     */
    private static final int TIME_NAME_CODE = 10;
    /**
     * The most recently built CircleFragment. When several menu entries produce web pages, only
     * the last one created receives titleBarSet calls.
     */
    private CircleFragment mCircleFragment;
    /**
     * The mediator and the selection listener are kept so that setTabLayout can detach and remove
     * them before rebuilding. Without this, a menu refresh would stack a second listener and
     * mediator on the same TabLayout.
     */
    private TabLayoutMediator mTabLayoutMediator;
    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    /**
     * Registers for EventBus before anything else so sticky "push" events are delivered. Then it
     * compares the hash of the named package's first signing certificate with a fixed constant,
     * showing a toast and finishing the activity when they differ. A package that is not installed
     * hashes to 0 and therefore also fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        JLog.d("获取签名 ---- " + getSignature("com.app.zhxq"));
        if (getSignature("com.app.zhxq") != 1729440614) {
            ToastMaker.show("签名校验失败");
            finish();
        }

    }

    //获取签名
    public int getSignature(String packName) {
        // Returns the hashCode of the package's first signature, or 0 when the package is not
        // found (the exception is printed) or no PackageInfo is returned.
        PackageManager pm = getPackageManager();
        int sign = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                sign = packageInfo.signatures[0].hashCode();
                return sign;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Reports whether an HTTP proxy is configured. On API 14 and later it reads the JVM properties
     * http.proxyHost and http.proxyPort, treating a missing port as -1; older releases ask
     * android.net.Proxy. It returns true only when the host is non-empty and the port is not -1. A
     * non-numeric port property makes Integer.parseInt throw.
     */
    public static boolean isWifiProxy(final Context ctx) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(ctx);
            proxyPort = Proxy.getPort(ctx);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Called through the base activity once the layout is bound. It sets up the tabs, then starts
     * requests whose callbacks finish in any order; nothing in this method waits for them.
     */
    @Override
    protected void initView() {
        // Transparent status bar. The tab selection listener later toggles the first argument per
        // tab.
        compatStatusBar(true, "#00ffffff");
        //字典
        getDictionary();

        // Order matters here: TabLayoutMediator.attach throws IllegalStateException when the
        // ViewPager2 has no adapter, so setViewPager must run before setTabLayout.
        setViewPager();
        setTabLayout();
        // Besides uploading the push registration id, its callback starts the online-time timer
        // for logged-in users.
        savePushId();
        getConfigPicture();
        getProductList();
        getTopicList();
        getHandleOrder();
        updateDict();
        boolean connectionState = JPushInterface.getConnectionState(JLApplication.getInstance().getContext());
        JLog.d("极光推送连接状态 ----- " + connectionState);
        // When an update is pending, marketing is deferred until the user answers the update
        // dialog; otherwise campaigns for the first page are checked at once.
        if (UpdateManager.getInstance().isNeedUpdate()) {
            checkVersion();
        } else {
            showMarketing(mViewPager2.getCurrentItem());
        }
        // Clears the launcher badge count kept by the push SDK.
        JPushInterface.setBadgeNumber(getApplication(),0);
    }

    /**
     * Selects the first page whose menu code is 2 and stops there. Pages with code 4 met earlier
     * are selected as they are passed, so a later code-2 page overrides them. For example, codes
     * [1, 4, 3, 2] end on position 3, and codes [4, 1, 4] end on position 2.
     */
    private void setNormalTap() {
        for (int i = 0; i < URLConfig.menuModelList.size(); i++) {
            MenuModel menuModel = URLConfig.menuModelList.get(i);
            if (mViewPager2 != null) {
                if (menuModel.getCode() == 2) {
                    mViewPager2.setCurrentItem(i, false);
                    return;
                } else {
                    if (menuModel.getCode() == 4) {
                        mViewPager2.setCurrentItem(i, false);
                    }
                }

            }
        }
    }

    /**
     * Removes any pending tick first, so repeated calls from login, the push-id callback and
     * "update_success" never leave two timers running. It submits the first-open task each time it
     * is called. It then reloads the stored online time and schedules the first tick ADD_TIME
     * later.
     */
    private void setOnlineTime() {
        ThreadDispatcher.getDispatcher().remove(mTimeRunnable);
        mTimeDate = (String) SPUtils.get("save_date_time", "");

        firstDowelfareVipTaskt();

        // When TimeUtils.getNetisSameData rejects the stored date, this is treated as a new day:
        // the daily campaign flag is raised, the counter is reset to 0 and today's network date is
        // saved.
        if (!TimeUtils.getNetisSameData(mTimeDate)) {
            isFirstOpenApp = true;
            SPUtils.put("save_date_time_length", 0L);
            SPUtils.put("save_date_time", TimeUtils.getNetData());
        }

        mTimeLength = (Long) SPUtils.get("save_date_time_length", 0L);
        ThreadDispatcher.getDispatcher().postDelayed(mTimeRunnable, ADD_TIME);
    }

    //获取字典
    private void getDictionary() {
        // Serialises the dictionary list and compares it with the JSON cached under "dict_string".
        // When they match, the database is left alone and only LENGTH_TIME is refreshed from it.
        // Otherwise the cache and the DictBean table are replaced wholesale. An empty or null list
        // changes nothing. For example, a stored "online_time_task" value of "20" sets LENGTH_TIME
        // to 1,200,000 ms.
        Map<String, Object> map = new HashMap<>();
        ApiHelper.getInstance().getDictList(map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<DictBean> data = (List<DictBean>) entity.getData();
                if (!ListUtils.isEmpty(data)) {
                    String dist = JsonUtil.listToJosn(data);
                    String saveDist = (String) SPUtils.get("dict_string", "");
                    if (saveDist.equals(dist)) {
                        List<DictBean> dictBeans = DBManager.getInstance().getDBManager()
                                .queryByWhere(DictBean.class, "code",
                                        "online_time_task");
                        if (ListUtils.isNotEmpty(dictBeans) && StringUtil.isNotEmpty(dictBeans.get(0).getValue())) {
                            Integer integer = Integer.valueOf(dictBeans.get(0).getValue());
                            if (integer != null) {
                                LENGTH_TIME = integer * 60 * 1000;
                            }
                        }
                        return;
                    }
                    SPUtils.put("dict_string", dist);
                    // The table is cleared before saveAll, so dictionary codes dropped on the
                    // server do not linger beside the new rows.
                    DBManager.getInstance().getDBManager().delete(DictBean.class);
                    DBManager.getInstance().getDBManager().saveAll(data);
                    List<DictBean> dictBeans = DBManager.getInstance().getDBManager()
                            .queryByWhere(DictBean.class, "code",
                                    "online_time_task");
                    if (ListUtils.isNotEmpty(dictBeans) && StringUtil.isNotEmpty(dictBeans.get(0).getValue())) {
                        Integer integer = Integer.valueOf(dictBeans.get(0).getValue());
                        if (integer != null) {
                            LENGTH_TIME = integer * 60 * 1000;
                        }
                    }

                }

            }

            @Override
            public void onFail(String code, String msg) {
                //表明字典请求失败
                Constant.isRequestInfo = true;
            }

        });
    }

    //处理极光推送事件
    private void openPush() {
        // Routes a tapped push notification that was stored in URLConfig.PUSH_DATA, but only when
        // the user is push-logged-in. An inner "extras" string containing goPowerMainPage reopens
        // this activity with menu code 3; goOrderRecordView opens the order list; a
        // "header_biz_type" key leads to the prize and message branches; and "pushUrl" opens a web
        // page. Any parse error is caught and logged, and PUSH_DATA is then left in place.
        JLog.d("wzw  openPush");
        String data = URLConfig.PUSH_DATA;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (User.getInstance().isPushLogin()) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                //消息id，极光推送内部使用的消息id，为long类型，开发者可以用来上报数据使用
                final String msgId = jsonObject.optString(KEY_MSGID);
                //android通道号，为byte类型，开发者可以用来上报数据使用
                final byte romType = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
                //标题
                final String title = jsonObject.optString(KEY_TITLE);
                //内容
                final String content = jsonObject.optString(KEY_CONTENT);
                //extra 附加字段
                final String extras = jsonObject.optString(KEY_EXTRAS);

                final String recommendContent = jsonObject.optString(NOTIFICATION_CONTENT);
                final String recommendTitle = jsonObject.optString(NOTIFICATION_TITLE);
                StringBuilder sb = new StringBuilder();
                sb.append("msgId:");
                sb.append(String.valueOf(msgId));
                sb.append("\n");
                sb.append("title:");
                sb.append(String.valueOf(title));
                sb.append("\n");
                sb.append("content:");
                sb.append(String.valueOf(content));
                sb.append("\n");
                sb.append("extras:");
                sb.append(String.valueOf(extras));
                sb.append("\n");
                sb.append("platform:");
                //解析Extras数据，跳转页面
                if (!TextUtils.isEmpty(extras)) {
                    JLog.d(TAG, "[onNotifyMessageOpened] extras " + extras);
                    JSONObject jsonExtras = new JSONObject(extras);
                    // Stays empty when there is no inner "extras" key, so both contains checks
                    // fail and routing falls through to the key-based branches.
                    String uri = "";
                    if (jsonExtras.has("extras")) {
                        uri = jsonExtras.getString("extras");
                    }
                    if (uri.contains("goPowerMainPage")) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("index", 3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (uri.contains("goOrderRecordView")) {
                        Intent intent = new Intent(mContext, MyOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (jsonExtras.has("header_biz_type")) {
                        // Here the bean is parsed from the whole extras JSON, whereas
                        // compensateMessage parses the inner "extras" string.
                        MessagePushBean messagePushBean = new Gson().fromJson(extras, MessagePushBean.class);
                        //判断用户是否已经登录，已登录才要处理奖品消息点击
                        if (User.getInstance().isPushLogin()) {
                            if ("1".equals(messagePushBean.getMessageType())) {
                                //1 跳转深红色消息，0 普通消息
                                if (StringUtil.isNotEmpty(messagePushBean.getMessageRedirectUrl())) {
                                    //跳转指定URL
                                    startWebView(messagePushBean.getMessageRedirectUrl(), messagePushBean.getMessageTitle());
                                } else {
                                    //跳转抽奖
                                    Intent intent = new Intent(this, MyMessageActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            } else {
                                //消息是否已领取 0未领取 1已领取 2已过期
                                if ("0".equals(messagePushBean.getReceiveStatus())) {
                                    //判断userId跟当前登录的userId是否匹配
                                    if (User.getInstance().isSelf(messagePushBean.getUserId())) {
                                        //领取类型 1 实物奖品 2 积分青豆 3 sim流量卡
                                        if ("1".equals(messagePushBean.getReceiveType())) {
                                            Intent intent = new Intent(this, LotteryRecordActivity.class);
                                            intent.putExtra("showVipDialog", true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else if ("2".equals(messagePushBean.getReceiveType())) {
                                        } else if ("3".equals(messagePushBean.getReceiveType())) {
                                            //sim流量卡
                                            CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                                            // Card status other than 1 sends the user to identity
                                            // certification first. Only when the card is verified
                                            // is the base-profile status checked, which sends the
                                            // user to the base profile page if it is not 1.
                                            if (userModel != null) {
                                                if (userModel.getCardStatus() != 1) {
                                                    RemindWebViewActivity.loadWeb(this, URLConfig.CARD_INFO, "身份认证", true);
                                                } else {
                                                    if (userModel.getBaseStatus() != 1) {
                                                        ToastMaker.show("帐号未认证!");
                                                        RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if ("2".equals(messagePushBean.getReceiveStatus())) {
                                    //流量卡订单并且未填写地址

                                    if (String.valueOf(User.getInstance().getUserId()).equals(messagePushBean.getUserId())) {
                                        Intent intent = new Intent(this, SureOrderActivity.class);
                                        intent.putExtra("goodsId", "" + messagePushBean.getPrizeId());
                                        intent.putExtra("lotteryId", "" + messagePushBean.getId());
                                        intent.putExtra("isFullAddress", "1");
                                        startActivity(intent);
                                    }
                                } else {
                                    // Covers every other receive status. Only business type 4 acts
                                    // here, and it shows the refund-claim dialog through
                                    // compensateMessage.
                                    if (messagePushBean.getHeader_biz_type() == 4) {
                                        //积分返利
                                        compensateMessage(extras, recommendContent, recommendTitle);
                                    }
                                }
                            }
                        }
                    } else if (jsonExtras.has("pushUrl")) {
                        String pushUrl = jsonExtras.getString("pushUrl");
                        startWebView(pushUrl, "");
                    }
                    // Clearing the payload makes a repeat of the sticky "push" event return early
                    // instead of opening the same page again. It happens only when extras were
                    // non-empty and no exception was thrown.
                    URLConfig.PUSH_DATA = "";
                }

            } catch (Exception e) {
                Log.w(TAG, "parse notification error");
            }
        }
    }

    //保存极光推送id
    private void savePushId() {
        // Works only for logged-in users. The registration id cached in JLApplication.regId is
        // fetched from the push SDK when it is empty; if it is still empty, nothing is uploaded
        // and the timer is not started. Both success and failure start online-time tracking, so
        // the timer does not depend on the upload succeeding.
        if (!User.getInstance().isLogin()) return;
        JLog.d("极光推送id ----- " + JLApplication.regId);
        if (TextUtils.isEmpty(JLApplication.regId)) {
            JLApplication.regId = JPushInterface.getRegistrationID(mContext);
            JLog.d("极光推送id ----- " + JLApplication.regId);
        }

        if (TextUtils.isEmpty(JLApplication.regId)) return;
        ApiHelper.getInstance().saveUserPush(this, JLApplication.regId, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("极光推送id ----- " + new Gson().toJson(entity));
                if (User.getInstance().isLogin()) {
                    setOnlineTime();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (User.getInstance().isLogin()) {
                    setOnlineTime();
                }
            }
        });
    }

    //获取配置启动图
    public void getConfigPicture() {
        // Stores the splash image under "splash_pic" only when the config has status 1. Null data,
        // any other status and request failure all store "", so a disabled or failed config never
        // leaves an old picture behind.
        ApiHelper.getInstance().getSystemConfig(this, "opening_picture", new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取后台配置启动图 --- " + new Gson().toJson(entity));
                SystemConfig config = (SystemConfig) entity.getData();
                if (config == null) {
                    SPUtils.put("splash_pic", "");
                    return;
                }
                if (config.getConfigStatus() == 1) {
                    SPUtils.put("splash_pic", config.getConfigValue());
                } else {
                    SPUtils.put("splash_pic", "");
                }
            }

            @Override
            public void onFail(String code, String msg) {
                SPUtils.put("splash_pic", "");
            }
        });
    }

    private void marketingConfigList() {
        // Replaces the campaign list on User and re-evaluates campaigns for the visible page. The
        // null check covers a response that arrives after the views are gone.
        Map<String, Object> map = new HashMap<>();
        ApiHelper.getInstance().marketingConfigList(map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<MarketingBean> marketingBeansList = (List<MarketingBean>) entity.getData();
                User.getInstance().setMarketingBean(marketingBeansList);
                if (mViewPager2 != null) {
                    showMarketing(mViewPager2.getCurrentItem());
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    //获取福利金任务列表
    private void welfareVipTaskList() {
        // Only stores the task list. firstDowelfareVipTaskt and mTimeRunnable read it later, so if
        // it arrives after setOnlineTime has run, the first-open task is not submitted on that
        // pass.
        Map<String, Object> map = new HashMap<>();
        ApiHelper.getInstance().welfareVipTaskList(map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<WelfareTaskBean> welfareTaskBean = (List<WelfareTaskBean>) entity.getData();
                User.getInstance().setWelfareTaskBean(welfareTaskBean);

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    private void firstDowelfareVipTaskt() {
        // Submits every task whose name code is FIRST_OPEN_APP; a null code is skipped before
        // unboxing. An empty or missing list submits nothing.
        List<WelfareTaskBean> welfareTaskBean = User.getInstance().getWelfareTaskBean();
        if (ListUtils.isNotEmpty(welfareTaskBean)) {
            for (WelfareTaskBean taskBean : welfareTaskBean) {
                mTaskBean = taskBean;
                if (taskBean.getTaskNameCode() != null && taskBean.getTaskNameCode() == FIRST_OPEN_APP) {
                    dowelfareVipTaskt(taskBean.getTaskId());
                }
            }
        }
    }

    private void dowelfareVipTaskt(int taskid) {
        // Sends the single id wrapped in a "taskIds" list. Both outcomes are ignored, so a failed
        // submission is not retried here.
        Map<String, Object> map = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        list.add(taskid);
        map.put("taskIds", list);
        ApiHelper.getInstance().dowelfareVipTaskt(map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });

    }


    /**
     * Each run adds ADD_TIME and persists the total. Exactly at LENGTH_TIME it stops the timer and
     * submits the TIME_NAME_CODE tasks. Above the target it stops silently, and below it
     * reschedules only while logged in. For example, with the 900,000 ms default the 90th tick
     * submits. After a restart the stored 900,000 becomes 910,000 on the first tick and stops
     * without submitting again.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeLength += ADD_TIME;
            SPUtils.put("save_date_time_length", mTimeLength);
            if (mTimeLength == LENGTH_TIME) {
                List<WelfareTaskBean> welfareTaskBean = User.getInstance().getWelfareTaskBean();
                if (ListUtils.isNotEmpty(welfareTaskBean)) {
                    for (WelfareTaskBean taskBean : welfareTaskBean) {
                        mTaskBean = taskBean;
                        if (taskBean.getTaskNameCode() != null && taskBean.getTaskNameCode() == TIME_NAME_CODE) {
                            // The timer is removed before the submission, so no further tick can
                            // run once the target has been hit.
                            ThreadDispatcher.getDispatcher().remove(mTimeRunnable);
                            dowelfareVipTaskt(taskBean.getTaskId());
                        }
                    }
                }
            } else {
                if (mTimeLength > LENGTH_TIME) {
                    return;
                }
                if (User.getInstance().isLogin()) {
                    ThreadDispatcher.getDispatcher().postDelayed(mTimeRunnable, ADD_TIME);
                }
            }
        }
    };

    private void checkVersion() {
        // A non-null version sets the update flag and shows the dialog; null data or failure
        // clears the flag. Either way the welfare task list is loaded afterwards.
        ApiHelper.getInstance().checkVersion(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                UpdateVersion mUpdateVersion = (UpdateVersion) entity.getData();
                JLog.d("版本更新 --1- " + new Gson().toJson(mUpdateVersion));
                UpdateManager.getInstance().setInstance(mUpdateVersion);
                if (mUpdateVersion != null) {
                    UpdateManager.getInstance().setNeedUpdate(true);
                    showUpdateDialog(mUpdateVersion);
                } else {
                    UpdateManager.getInstance().setNeedUpdate(false);
                }
                welfareVipTaskList();
            }

            @Override
            public void onFail(String code, String msg) {
                UpdateManager.getInstance().setNeedUpdate(false);
                welfareVipTaskList();
            }
        });
    }

    private void showUpdateDialog(UpdateVersion mUpdateVersion) {
        // Shows nothing unless UpdateManager holds a version; checkVersion stores it just before
        // calling this.
        if (UpdateManager.getInstance().getUpdateVersion() == null) return;
        mDialog = new CommonDialog(mContext, mUpdateVersion);
        mDialog.setTitle(getString(R.string.update_version));
        mDialog.setUpdateMessage(mUpdateVersion.getClientVersion());
        mDialog.setClickListener(getString(R.string.update), getString(R.string.cancel), new CommonDialog.OnClickClickListener() {
            // Dismisses the dialog, clears the update flag and lets the current page's campaigns
            // run.
            @Override
            public void sure() {
                mDialog.dismiss();
                UpdateManager.getInstance().setNeedUpdate(false);
                showMarketing(mViewPager2.getCurrentItem());
            }

            // Starts the storage permission and download path. The dialog is dismissed and
            // marketing resumes only when isSupported is not 1; otherwise the dialog stays open
            // while the download runs.
            @Override
            public void close() {
                requestStoragePermission();
                UpdateManager.getInstance().setNeedUpdate(false);
                if (mUpdateVersion.getIsSupported() != 1) {
                    mDialog.dismiss();
                    showMarketing(mViewPager2.getCurrentItem());
                }
            }
        });
        mDialog.show();
    }

    //存储权限
    @AfterPermissionGranted(REQUEST_CODE_STORAGE_PERMISSION)
    private void requestStoragePermission() {
        // With permission already held it downloads at once; otherwise it asks.
        // @AfterPermissionGranted makes EasyPermissions call this method again after a grant, and
        // onPermissionsGranted also calls downloadApk. A second call within 2000 ms is dropped
        // there by DoubleClickUtils.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            downloadApk();
        } else {
            EasyPermissions.requestPermissions(this, "更新App需要存储权限", REQUEST_CODE_STORAGE_PERMISSION, perms);
        }
    }

    //下载apk
    private void downloadApk() {
        // Does nothing unless the stored version has a file URL. The completion receiver is
        // registered on the application context for ACTION_DOWNLOAD_COMPLETE, so it can still fire
        // after this activity is gone.
        if (UpdateManager.getInstance().getUpdateVersion() != null && !StringUtil.isEmpty(UpdateManager.getInstance().getUpdateVersion().getFileUrl())) {
            JLApplication.getInstance().registerReceiver(DownloadReceiver.getInstance().startDownloadReceiver(JLApplication.getInstance(), UpdateManager.getInstance().getUpdateVersion()), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * Forwards framework results so EasyPermissions can dispatch them to the callbacks below and
     * to annotated methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把结果交给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_PERMISSION:
                if (DoubleClickUtils.isFastDoubleClick(DoubleClickUtils.TIME_INTERVAL_2000)) {
                    return;
                }
                downloadApk();
                break;
            default:
                break;
        }
    }

    /**
     * On denial it shows a toast and lets the update dialog react to the refusal.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_PERMISSION:
                ToastMaker.show("权限被拒绝");
                if (mDialog != null) {
                    mDialog.permissionsDenied();
                }
                break;
            default:
                break;
        }
    }

    private void toInstall() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在24以上(7.0)
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider",
                    mApkFile);//参数二:要跟着主程序的包名
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * Acts only on intents carrying "index" or "selfIndex", and only once the menu list is loaded.
     * "startIndex" and "endIndex" take precedence. Otherwise the page whose menu code equals index
     * is selected, and a logged-out user is sent to SMS login. For example, openPush passes 3,
     * which selects the page whose code is 3, wherever that page sits.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("index") || intent.hasExtra("selfIndex")) {
            mIndex = intent.getIntExtra("index", -1);
            mSelfIndex = intent.getStringExtra("selfIndex");
            JLog.d("推送数据 ---- " + mIndex + "");
            if (mViewPager2 != null) {
                if (ListUtils.isEmpty(URLConfig.menuModelList)) return;
                if (StringUtil.isNotEmpty(mSelfIndex)) {
                    if ("startIndex".equals(mSelfIndex)) {
                        mViewPager2.setCurrentItem(0, false);
                        return;
                    } else if ("endIndex".equals(mSelfIndex)) {
                        mViewPager2.setCurrentItem(URLConfig.menuModelList.size() - 1, false);
                        return;
                    }
                }
                for (int i = 0; i < URLConfig.menuModelList.size(); i++) {
                    MenuModel menuModel = URLConfig.menuModelList.get(i);
                    if (menuModel.getCode() == mIndex) {
                        mViewPager2.setCurrentItem(i, false);
                        if (!User.getInstance().isLogin()) {
                            SmsLoginManager.getInstance().login(this);
                        }
                        return;
                    }

                }
            }
        }
    }

    int previousTap = 0;

    /**
     * Rebuilds mFragments from the menu list. With no menu, the adapter falls back to one
     * placeholder page. The offscreen limit of size - 1 keeps every page alive once it has been
     * created. Swiping is disabled so pages change only through tabs. notifyDataSetChanged is
     * needed because the same adapter instance is reused across rebuilds.
     */
    private void setViewPager() {
        mFragments.clear();
        if (URLConfig.menuModelList.isEmpty()) {
            mViewPager2.setAdapter(mFragmentStateAdapter);
        } else {
            for (MenuModel menuModel : URLConfig.menuModelList) {
                if (URLConfig.menuModelList.size() > 1) {
                    mViewPager2.setOffscreenPageLimit(URLConfig.menuModelList.size() - 1);
                }
                String menuUrl = menuModel.getMenuUrl();
                if (TextUtils.isEmpty(menuUrl)) {
                    menuUrl = "";
                }
                setFragment(menuModel.getMenuName(), menuModel.getMenuType(), menuModel.getCode(), menuUrl, menuModel.getId());
            }
            mViewPager2.setUserInputEnabled(false);
            mViewPager2.setAdapter(mFragmentStateAdapter);
            mFragmentStateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps one menu entry to a page. Menu type "2" always gives a CircleFragment web page.
     * Otherwise code 2 is always a CircleFragment, code 3 is HomeFragment when Constant.isUpLoad
     * is set or RecommendFragment when it is not, code 4 is PermissionFragment, code 5 is
     * PersonFragment, and any other code is SocialFragment. The menu id is stored alongside each
     * page.
     */
    private void setFragment(String name, String type, int menuCode, String url, int id) {
        switch (menuCode) {
            case 2:
                mCircleFragment = CircleFragment.newInstance(url, name);
                mFragments.add(new FragmentBean(mCircleFragment, id));
                break;
            case 3:

                if ("2".equals(type)) {
                    JLog.d("获取配置 --4- " + Constant.isUpLoad);
                    mCircleFragment = CircleFragment.newInstance(url, name);
                    mFragments.add(new FragmentBean(mCircleFragment, id));
                } else {
                    JLog.d("获取配置 --3- " + Constant.isUpLoad);
                    if (Constant.isUpLoad) {
                        mFragments.add(new FragmentBean(HomeFragment.newInstance(), id));
                    } else {
                        mFragments.add(new FragmentBean(RecommendFragment.newInstance(this, id, name), id));
                    }

                }
                break;
            case 4:
                if ("2".equals(type)) {
                    mCircleFragment = CircleFragment.newInstance(url, name);
                    mFragments.add(new FragmentBean(mCircleFragment, id));
                    return;
                }
                mFragments.add(new FragmentBean(PermissionFragment.newInstance(this, id, name), id));
                break;
            case 5:
                if ("2".equals(type)) {
                    mCircleFragment = CircleFragment.newInstance(url, name);
                    mFragments.add(new FragmentBean(mCircleFragment, id));
                    return;
                }
                mFragments.add(new FragmentBean(PersonFragment.newInstance(id), id));
                break;
            default:
                if ("2".equals(type)) {
                    mCircleFragment = CircleFragment.newInstance(url, name);
                    mFragments.add(new FragmentBean(mCircleFragment, id));
                    return;
                }
                mFragments.add(new FragmentBean(SocialFragment.newInstance(this, id, name), id));
                break;
        }

    }

    /**
     * With an empty page list it reports one item and builds a RecommendFragment with id 1, which
     * matches the single placeholder page setViewPager uses when no menu exists.
     */
    private FragmentStateAdapter mFragmentStateAdapter = new FragmentStateAdapter(this) {
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            JLog.d(TAG, "createFragment::" + position);
            return !ListUtils.isEmpty(mFragments) ? mFragments.get(position).getFragment() : RecommendFragment.newInstance(MainActivity.this, 1, "");
        }

        @Override
        public int getItemCount() {
            return !ListUtils.isEmpty(mFragments) ? mFragments.size() : 1;
        }
    };

    /**
     * Detaches the previous mediator and listener before attaching new ones, so calling this again
     * after a menu refresh replaces the tabs instead of duplicating handlers.
     */
    private void setTabLayout() {
        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
        }
        if (mTabSelectedListener != null) {
            mRlFootMenu.removeOnTabSelectedListener(mTabSelectedListener);
        }
        mTabLayoutMediator = new TabLayoutMediator(mRlFootMenu, mViewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            // Positions without a page get placeholder text. Otherwise a tab_item view is
            // inflated, and position 0 is drawn selected because it is the page shown first.
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (ListUtils.isEmpty(mFragments) || mFragments.size() <= position) {
                    tab.setText("空标签");
                    return;
                }
                View item = View.inflate(MainActivity.this, R.layout.tab_item, null);
                if (position == 0) {
                    setTabView(position, item, true);
                } else {
                    setTabView(position, item, false);
                }
                tab.setCustomView(item);
                if (ListUtils.isNotEmpty(URLConfig.menuModelList) && URLConfig.menuModelList.size() > position) {
                    // Tabs with externalFlag > 0 consume every touch by returning true, so they
                    // never become selected. On ACTION_UP, with fast repeats ignored, they open
                    // the member jump URL, URL-encoded, in a web view without a token, or start
                    // SMS login when logged out.
                    if (URLConfig.menuModelList.get(position).getExternalFlag() > 0) {
                        item.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        if (DoubleClickUtils.isFastDoubleClick()) {
                                            return true;
                                        }
                                        if (User.getInstance().isLogin()) {
                                            if (User.getInstance().getUserMemberBean() != null && !TextUtils.isEmpty(User.getInstance().getUserMemberBean().getJumpUrl())) {
                                                startWebNoTokenView(URLEncoder.encode(User.getInstance().getUserMemberBean().getJumpUrl()), "");
                                            }

                                        } else {
                                            SmsLoginManager.getInstance().login(MainActivity.this);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                    }
                }

            }
        });
        // Attaching creates the tabs from the adapter and calls onConfigureTab once per position.
        mTabLayoutMediator.attach();

        // Selecting a tab restyles it, moves the pager without animation, and passes false to
        // compatStatusBar only for the last tab. It also hides the banner, cancels any footer
        // animation and makes the footer visible again 500 ms later. Marketing is re-checked for
        // the new page, and social pages refresh the login banner.
        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabView(tab.getPosition(), tab.getCustomView(), true);
                mViewPager2.setCurrentItem(tab.getPosition(), false);
                compatStatusBar(tab.getPosition() != mFragments.size() - 1, "#00ffffff");
                mLayoutVip.setVisibility(View.GONE);
                mRlFootMenu.clearAnimation();

                ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRlFootMenu.setVisibility(View.VISIBLE);
                    }
                }, 500);
                showMarketing(tab.getPosition());
                if (ListUtils.isNotEmpty(mFragments) && mFragments.get(tab.getPosition()).getFragment() instanceof SocialFragment) {
                    onRefresh();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabView(tab.getPosition(), tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        mRlFootMenu.addOnTabSelectedListener(mTabSelectedListener);
    }

    /**
     * For each campaign whose display site equals the id of the page at tapPosition: logged-in
     * users get first-login campaigns when the stored "first_login" count is 1 or less or the
     * server's isFirstLogin is 1, then every-login campaigns, then daily campaigns while
     * isFirstOpenApp holds. Logged-out users get not-logged-in campaigns. Clearing the daily flag
     * on the first match means only one daily campaign shows per new day.
     */
    private void showMarketing(int tapPosition) {
        Integer isFirstLogin = User.getInstance().getUsersBean().getIsFirstLogin();
        List<MarketingBean> marketingBean = User.getInstance().getMarketingBean();
        if (ListUtils.isNotEmpty(marketingBean) && ListUtils.isNotEmpty(mFragments)) {
            for (MarketingBean bean : marketingBean) {
                if (mFragments.get(tapPosition).getId() == bean.getDisplaySite()) {
                    if (User.getInstance().isLogin()) {
                        int loginTime = (int) SPUtils.get("first_login", 0);
                        if (loginTime <= 1 || (isFirstLogin != null && isFirstLogin == 1)) {
                            showMarkeContent(bean, C.Marketing.LOGGED_IN_FIRST);
                        }
                        showMarkeContent(bean, C.Marketing.EVERY_TIME_LOGGEN);
                        if (bean.getDisplayCondition() == C.Marketing.DAILY_FIRST_LOGIN && isFirstOpenApp) {
                            isFirstOpenApp = false;
                            showMarkeContent(bean, C.Marketing.DAILY_FIRST_LOGIN);
                        }
                    } else {
                        showMarkeContent(bean, C.Marketing.NOT_LOGGED_IN);
                    }
                }
            }
        }
    }

    /**
     * Acts only when the campaign's condition equals the one requested. Non-dialog forms fill the
     * bottom banner with the campaign text. Dialog forms show PermissionRemindDialog, and canShow
     * is then cleared so the same bean does not pop up again.
     */
    private void showMarkeContent(MarketingBean bean, int displayCondition) {
        if (bean.getDisplayCondition() == displayCondition) {
            if (bean.getDisplayForm() != C.Marketing.SHOW_DIALOG_TYPE) {
                mLayoutVip.setVisibility(View.VISIBLE);
                mTitleMessageLayout.setVisibility(View.GONE);
                mSociBottomMessage.setVisibility(View.VISIBLE);
                mSociBottomMessage.setText(bean.getDisplayFormDesc());
                mBottomBut.setText("进入");
                mSociBottomImg.setImageDrawable(getResources().getDrawable(R.drawable.soci_bottom_icon));
            } else {
                if (bean.isCanShow()) {
                    PermissionRemindDialog permissionRemindDialog = PermissionRemindDialog.getInstant();
                    permissionRemindDialog.setData(this, bean);
                    permissionRemindDialog.show();
                    bean.setCanShow(false);
                }
            }
        }
    }

    /**
     * With no menu list, the fallback arrays are indexed by position. Otherwise the server icons
     * load through ImageLoader, and colours are parsed with Color.parseColor, which throws
     * IllegalArgumentException on a malformed colour string. Transparency is applied only with a
     * custom colour; an empty colour falls back to the tab_select or tab_normal resource.
     */
    private void setTabView(int position, View item, boolean isSelect) {
        ImageView imageView = item.findViewById(R.id.iv_index);
        TextView textView = item.findViewById(R.id.tv_index);

        if (URLConfig.menuModelList.isEmpty()) {
            if (normalMenuIcon.length > position) {
                if (isSelect) {
                    imageView.setImageResource(selectMenuIcon[position]);
                    textView.setText(normalMenuName[position]);
                    textView.setTextColor(getResources().getColor(R.color.tab_select));
                } else {
                    imageView.setImageResource(normalMenuIcon[position]);
                    textView.setText(normalMenuName[position]);
                    textView.setTextColor(getResources().getColor(R.color.tab_normal));
                }
            }
        } else {
            MenuModel menusBean = URLConfig.menuModelList.get(position);
            if (isSelect) {
                ImageLoader.with(getContext()).load(menusBean.getMenuSelectedPic()).into(imageView);
                textView.setText(menusBean.getMenuName());
                if (StringUtil.isNotEmpty(menusBean.getMenuSelectedFontColor())) {
                    textView.setTextColor(Color.parseColor(menusBean.getMenuSelectedFontColor()));
                    textView.setAlpha(menusBean.getMenuSelectedFontTransparency());
                } else {
                    textView.setTextColor(getResources().getColor(R.color.tab_select));
                }
            } else {
                ImageLoader.with(getContext()).load(menusBean.getMenuPicUrl()).into(imageView);
                textView.setText(menusBean.getMenuName());
                if (StringUtil.isNotEmpty(menusBean.getMenuFontColor())) {
                    textView.setTextColor(Color.parseColor(menusBean.getMenuFontColor()));
                    textView.setAlpha(menusBean.getMenuFontTransparency());
                } else {
                    textView.setTextColor(getResources().getColor(R.color.tab_normal));
                }
            }
        }
    }

    public void setTapShow(int offset) {

    }

    /**
     * Re-binds this activity as the SMS-login callback target and asks web pages to refresh. If a
     * refund-claim notification is pending, it shows it. A JSONException leaves
     * notificationMessage set, so the next resume tries again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SmsLoginManager.getInstance().setInitCallback(this);
        EventBusHelper.post(new MessageEvent("refresh_webview"));
        if (StringUtil.isNotEmpty(notificationMessage)) {
            try {
                compensateMessage(JsonUtil.stringToBean(notificationMessage, NotificationMessage.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No ViewModel is used; the base activity receives null.
     */
    @Override
    protected ViewModel initViewModel() {
        return null;
    }

    /**
     * A visible CircleFragment page handles Back itself. Otherwise a second press within 3000 ms
     * moves the task to the background rather than finishing the activity, and a first press shows
     * a hint toast.
     */
    @Override
    public void onBackPressed() {
        if (mViewPager2 != null && ListUtils.isNotEmpty(mFragments)) {
            int currentItem = mViewPager2.getCurrentItem();
            Fragment fragment = mFragments.get(currentItem).getFragment();
            if (fragment instanceof CircleFragment) {
                ((CircleFragment) fragment).onBackPressed();
                return;
            }
        }
        if (DoubleClickUtils.isFastDoubleClick(3000)) {
            moveTaskToBack(true);
        } else {
            ToastMaker.show("再按一次退出本程序");
        }
    }

    /**
     * login_success resets the online counter before setOnlineTime reads it, refreshes the banner
     * and campaigns, and reloads the menu. logout_success only stops the timer. hide_tab hides the
     * footer only on CircleFragment pages, and any exception there is swallowed. SHOW_AD loads a
     * product only while the banner is hidden, so a visible banner is not replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case "update_success":
                savePushId();
                welfareVipTaskList();
                // The size check guards mFragments.get inside showMarketing when the page list is
                // shorter than the current pager position.
                if (mViewPager2 != null && ListUtils.isNotEmpty(mFragments) && mFragments.size() > mViewPager2.getCurrentItem()) {
                    showMarketing(mViewPager2.getCurrentItem());
                }
                break;
            case "logout_success":
                ThreadDispatcher.getDispatcher().remove(mTimeRunnable);
                break;
            case "login_success":
                SPUtils.put("save_date_time_length", 0L);
                setOnlineTime();
                onRefresh();
                marketingConfigList();
                getPageUrl();
                break;
            case "hide_tab":
                if (mRlFootMenu != null) {
                    try {
                        if (ListUtils.isNotEmpty(mFragments)) {
                            FragmentBean fragmentBean = mFragments.get(mViewPager2.getCurrentItem());
                            if (fragmentBean.getFragment() instanceof CircleFragment) {
                                mRlFootMenu.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case "show_tab":
                if (mRlFootMenu != null) {
                    mRlFootMenu.setVisibility(View.VISIBLE);
                }
                break;
            case "SHOW_AD":
                if (mLayoutVip.getVisibility() == View.GONE)
                    getProductDetail(event.getMessage());
                break;
            case "success_pay":
                getHandleOrder();
                break;
            case "refuse_claims_message":
                notificationMessage = event.getMessage();
                break;
            case "CHECK_MARKETING":
                if (mViewPager2 != null && ListUtils.isNotEmpty(mFragments) && mFragments.size() > mViewPager2.getCurrentItem()) {
                    showMarketing(mViewPager2.getCurrentItem());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sticky delivery means a "push" event posted before this activity registered still arrives at
     * registration. The event is not removed, so openPush relies on PUSH_DATA having been cleared
     * to avoid acting twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getCode()) {
            case "push":
                openPush();
                break;
            default:
                break;
        }
    }

    /**
     * The index is a menu code, not a page position; onNewIntent looks it up in the menu list.
     * FLAG_ACTIVITY_NEW_TASK allows a non-activity context to start it.
     */
    public static void openMain(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Pass "startIndex" or "endIndex" to jump to the first or last page; any other value falls
     * through to the menu-code lookup.
     */
    public static void openMain(Context context, String selfIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selfIndex", selfIndex);
        context.startActivity(intent);
    }

    /**
     * Both runnables are removed so no tick or order poll fires against a destroyed activity, and
     * the EventBus registration from onCreate is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadDispatcher.getDispatcher().remove(mTimeRunnable);
        ThreadDispatcher.getDispatcher().remove(mOrderRunnable);
        EventBusHelper.unregister(this);
    }

    /**
     * Close clears the product and hides the banner. bottom_but acts only when User.needToLogin
     * returns false and a product with a URL is loaded. It records the click and the task before
     * opening the product page, so the banner's login-prompt and marketing modes open nothing
     * here.
     */
    @OnClick({R.id.bottom_but, R.id.close_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_but:
                mProductDetailBean = null;
                mLayoutVip.setVisibility(View.GONE);
                break;
            case R.id.bottom_but:
                if (!User.getInstance().needToLogin(this)) {
                    if (mProductDetailBean != null && StringUtil.isNotEmpty(mProductDetailBean.getProUrl())) {
                        ApiHelper.getInstance().businessClickRecord("" + mProductDetailBean.getId(), "" + mProductDetailBean.getProductId());
                        MyTaskUtil.customizeTask("1", "" + mProductDetailBean.getProductId());
                        startWebView(mProductDetailBean.getProUrl(), mProductDetailBean.getProName());
                    }
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Forwards to the most recently built CircleFragment, if there is one.
     */
    @Override
    public void titleBarSet(UriResponseCallback responseCallback, JSONObject menuData) {
        if (mCircleFragment != null) {
            mCircleFragment.titleBarSet(responseCallback, menuData);
        }
    }

    @Override
    public void titleBarSet(UriResponseCallback responseCallback, String title, boolean backEnable, int backClickId, JSONArray menuArray, boolean resetFlag) {

    }

    /**
     * Logged-out users see the banner as a login prompt; for logged-in users it is hidden.
     */
    public void onRefresh() {
        if (!User.getInstance().isLogin()) {
            mLayoutVip.setVisibility(View.VISIBLE);
            mTitleMessageLayout.setVisibility(View.GONE);
            mSociBottomMessage.setVisibility(View.VISIBLE);
            mSociBottomMessage.setText(getString(R.string.login_prompt_text));
            mBottomBut.setText("登录");
            mSociBottomImg.setImageDrawable(getResources().getDrawable(R.drawable.soci_bottom_icon));
        } else {
            mLayoutVip.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the footer out and hides it at the end unless the current page is a PersonFragment.
     * It does nothing when the footer is already gone. Errors from the page lookup are swallowed.
     */
    private void tapGoneAnime() {
        if (mRlFootMenu.getVisibility() == View.GONE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.window_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (ListUtils.isNotEmpty(mFragments)) {
                        FragmentBean fragmentBean = mFragments.get(mViewPager2.getCurrentItem());
                        if (!(fragmentBean.getFragment() instanceof PersonFragment)) {
                            mRlFootMenu.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlFootMenu.startAnimation(animation);
    }

    /**
     * Mirror of tapGoneAnime: slides the footer in and marks it visible when the animation ends,
     * doing nothing if it is already visible.
     */
    private void tapShowAnime() {
        if (mRlFootMenu.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.window_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlFootMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlFootMenu.startAnimation(animation);
    }

    /**
     * Stores only non-empty lists, so an empty response keeps whatever product list User already
     * holds.
     */
    private void getProductList() {
        Map<String, Object> map = new HashMap<>();
        ApiHelper.getInstance().queryProductList(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<ProductBean> productBeanList = (List<ProductBean>) entity.getData();
                if (ListUtils.isNotEmpty(productBeanList))
                    User.getInstance().setProductBeanList(productBeanList);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Same rule as getProductList: an empty or failed topic response leaves the stored topics
     * unchanged.
     */
    private void getTopicList() {
        Map<String, Object> map = new HashMap<>();
        ApiHelper.getInstance().queryTopic(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<TopicBean> topicBeansList = (List<TopicBean>) entity.getData();
                if (ListUtils.isNotEmpty(topicBeansList))
                    User.getInstance().setTopicBeansList(topicBeansList);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });


    }

    /**
     * Resets isUpLoad and clears the cached menu JSON before asking, so the next getMenuList
     * response never equals the cache and the pages are always rebuilt. isUpLoad becomes true only
     * when the shelf config url is "JM", which switches code-3 pages to HomeFragment. Success and
     * failure both go on to load the menu.
     */
    public void getPageUrl() {
        Constant.isUpLoad = false;
        URLConfig.menuModelString = "";
        JLog.d("获取配置 --4- 进来了");
        ApiHelper.getInstance().getShelvesConfig(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                HomePageBean homePageBean = (HomePageBean) entity.getData();
                JLog.d("获取配置 --1- " + new Gson().toJson(entity));
                if (homePageBean != null) {
                    Constant.isUpLoad = "JM".equals(homePageBean.getUrl());
                    JLog.d("获取配置 --2- " + Constant.isUpLoad);
                }
                getMenuList();
            }

            @Override
            public void onFail(String code, String msg) {
                JLog.d("获取配置 --0- " + msg);
                getMenuList();
            }
        });
    }

    /**
     * Compares the whole response JSON with the cached copy. A change replaces the menu list and
     * rebuilds the pager and tabs in that order; an identical response only posts
     * "update_fragment" so existing pages can refresh. Null or empty menus are ignored.
     */
    private void getMenuList() {
        ApiHelper.getInstance().getMenuList(MainActivity.this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("启动页获取菜单 ----- " + new Gson().toJson(entity));
                List<MenuModel> menuModels = (List<MenuModel>) entity.getData();
                if (menuModels != null && !menuModels.isEmpty()) {
                    if (!URLConfig.menuModelString.equals(new Gson().toJson(entity))) {
                        URLConfig.menuModelString = new Gson().toJson(entity);
                        URLConfig.menuModelList = menuModels;
                        setViewPager();
                        setTabLayout();
                    } else {
                        EventBusHelper.post(new MessageEvent("update_fragment"));
                    }

                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Looks at the text after the first '?', splits it on '&' and takes each key before its '=';
     * the last matching key wins. For example, "p?x=1&y=2" with "y" gives "2". A pair without '='
     * throws StringIndexOutOfBoundsException, which ends the scan and returns what was found so
     * far, so "p?x&y=2" gives "". A null url also yields "". Values are not URL-decoded.
     */
    public static String getOneParameter(String url, String keyWord) {
        String retValue = "";
        try {
            if (url.indexOf('?') != -1) {
                String[] keyValues = url.substring(url.indexOf('?') + 1).split("&");
                for (int i = 0; i < keyValues.length; i++) {
                    String key = keyValues[i].substring(0, keyValues[i].indexOf("="));
                    String value = keyValues[i].substring(keyValues[i].indexOf("=") + 1);
                    if (key.equals(keyWord)) {
                        if (value != null || !"".equals(value.trim())) {
                            retValue = value;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * The event message is used as the product id. On success the banner switches to advert mode,
     * with title rows, an "apply" button and the product logo. An empty message sends no request.
     */
    private void getProductDetail(String message) {
        if (StringUtil.isEmpty(message)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("id", message);
        ApiHelper.getInstance().queryProductDetail(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                mProductDetailBean = (ProductDetailBean) entity.getData();
                if (mProductDetailBean != null) {
                    mLayoutVip.setVisibility(View.VISIBLE);
                    mTitleMessageLayout.setVisibility(View.VISIBLE);
                    mSociBottomMessage.setVisibility(View.GONE);
                    mBottomBut.setText("申请");
                    mSociBottomIntroduce.setText(mProductDetailBean.getProName());
                    mSociBottomTitle.setText(mProductDetailBean.getProName());
                    GlideUtils.getInstance().loadImage(getContext(), mSociBottomImg, mProductDetailBean.getProLogo());
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Runs getHandleOrder again, which makes the order check a self-rescheduling poll.
     */
    private Runnable mOrderRunnable = new Runnable() {
        @Override
        public void run() {
            getHandleOrder();
        }
    };

    /**
     * Any pending poll is cancelled first. A new poll is scheduled only while orderExists is 1,
     * after payDrivingSecond seconds; for example, 30 gives 30,000 ms. Null data or a failed
     * request leaves nothing scheduled, so polling stops until "success_pay" or initView calls
     * this again.
     */
    private void getHandleOrder() {
        ApiHelper.getInstance().getHandleOrder(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (mOrderRunnable != null) {
                    ThreadDispatcher.getDispatcher().remove(mOrderRunnable);
                }
                HandleOrderBean handleOrderBean = (HandleOrderBean) entity.getData();
                if (handleOrderBean != null) {
                    if (handleOrderBean.getOrderExists() == 1) {
                        ThreadDispatcher.getDispatcher().postDelayed(mOrderRunnable, handleOrderBean.getPayDrivingSecond() * 1000);
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Caches the "iosDownloadPre" dictionary entries as JSON in SPUtils; an empty result or a
     * failure keeps the previous value.
     */
    public void updateDict() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", "iosDownloadPre");
        ApiHelper.getInstance().getOnlyDictList(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<DictBean> dictBeans = (List<DictBean>) entity.getData();
                if (ListUtils.isEmpty(dictBeans)) return;
                SPUtils.put("iosDownloadPre", JsonUtil.listToJosn(dictBeans));
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Unpacks the SDK notification into extras, content and title. notificationMessage is cleared
     * only after the inner call returns, so a JSONException keeps it for the next onResume.
     */
    public void compensateMessage(NotificationMessage message) throws JSONException {
        String extras = message.notificationExtras;
        String content = message.notificationContent;
        String title = message.notificationTitle;
        compensateMessage(extras, content, title);
        notificationMessage = null;
    }

    /**
     * Parses the inner "extras" string as a MessagePushBean, but only when the raw text mentions
     * "header_biz_type". The dialog is shown only for business type 4 when the message's user id
     * is the push-logged-in current user. Malformed extras throw JSONException to the caller.
     */
    public void compensateMessage(String extras, String content, String title) throws JSONException {
        if (!TextUtils.isEmpty(extras)) {
            JLog.d(TAG, "[onNotifyMessageOpened] extras " + extras);
            JLog.d(TAG, "[onNotifyMessageOpened] extras " + extras);
            JSONObject jsonExtras = new JSONObject(extras);
            if (jsonExtras.has("extras")) {
                String uri = jsonExtras.getString("extras");
                if (extras.contains("header_biz_type")) {
                    MessagePushBean messagePushBean = new Gson().fromJson(uri, MessagePushBean.class);
                    if (messagePushBean != null && User.getInstance().isPushLogin() && User.getInstance().isSelf(messagePushBean.getUserId())) {
                        if (4 == messagePushBean.getHeader_biz_type()) {
                            //积分返利
                            RefuseClaimsDialog taskDialog = RefuseClaimsDialog.getInstant();
                            taskDialog.setDialog(content, title, messagePushBean);
                            taskDialog.show();
                        }

                    }
                }
            }
        }

    }


}
