package com.braveno.vflow.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MyMessageActivity;
import com.braveno.vflow.activity.PersonalInformationActivity;
import com.braveno.vflow.activity.SettingActivity;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.ExistUnreadMessageBean;
import com.braveno.vflow.bean.MallBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.SocialTapModel;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.bean.UserMemberBean;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.manager.BaseRealVisibleUtil;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonFragment extends BaseFragment {
    @BindView(R.id.person_setting)
    ImageView mPersonSetting;
    @BindView(R.id.iv_mine_head)
    ImageView mIvMineHead;
    @BindView(R.id.layout_info)
    RelativeLayout mLayoutInfo;
    @BindView(R.id.iv_icon)
    RoundedImageView mIvIcon;
    @BindView(R.id.iv_id_card)
    ImageView mIvIdCard;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_login)
    ImageView mIvLogin;
    @BindView(R.id.layout_vip)
    RelativeLayout mLayoutVip;
    @BindView(R.id.tv_vip_name)
    TextView mTvVipName;
    @BindView(R.id.tv_vip_time)
    TextView mTvVipTime;
    @BindView(R.id.tv_vip_left_img)
    ImageView mTvVipLeftImg;
    @BindView(R.id.iv_vip_open)
    ImageView mIvVipOpen;
    @BindView(R.id.message_point)
    ImageView mMessagePoint;
    @BindView(R.id.message_left_img)
    ImageView mMessageLeftImg;
    @BindView(R.id.message_right_arrow)
    ImageView mMessageRightArrow;
    @BindView(R.id.message_layout)
    RelativeLayout mMessageLayout;
    @BindView(R.id.setting_layout)
    RelativeLayout mSettingLayout;
    @BindView(R.id.customer_service)
    ImageView mCustomerService;
    @BindView(R.id.customer_service_layout)
    RelativeLayout mCustomerServiceLayout;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.vip_description)
    TextView mVipDescription;
    @BindView(R.id.layout_vip_info)
    RelativeLayout mLayoutVipInfo;
    @BindView(R.id.iv_icon_info)
    ImageView mIvIconInfo;
    @BindView(R.id.tv_pay_dot)
    TextView tvPayDot;
    @BindView(R.id.tv_send_dot)
    TextView tvSendDot;
    @BindView(R.id.tv_accept_dot)
    TextView tvAcceptDot;
    @BindView(R.id.tv_finish_dot)
    TextView tvFinishDot;

    @BindView(R.id.iv_vip_open_text)
    TextView mIvVipOpenText;
    private List<SocialTapModel> mSocialTapModelList = new ArrayList<>();
    private static int menuId;
    private SelectVipTypeDialog mDialog;
    private List<ADBean> mAdBeans;

    /**
     * menuId is a static field, so every call overwrites it and all instances share the last id
     * passed. It is not stored in the fragment's arguments.
     */
    public static PersonFragment newInstance(int id) {
        PersonFragment fragment = new PersonFragment();
        menuId = id;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, not the view's lifetime, so events can arrive
        // while the views are not bound.
        EventBusHelper.register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * MAIN delivery lets each branch touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Without a view (none made yet, or already destroyed) the event is dropped: onResume
        // fetches all of it again once the view is made.
        if (mIvIcon == null) {
            return;
        }
        switch (event.getCode()) {
            case "success_pay":
                getUserInfo();
                break;
            // Logout and a generic refresh share one path: rebuild the header from User, re-check
            // unread messages, and hide the order badges.
            case "logout_success":
            case "update_fragment":
                initData();
                existUnreadMessage();
                clearRedDot();
                break;
            case "login_success":
                getVipInfo();
                updateDict();
                getMallNo();
                break;
            case "update_message":
                existUnreadMessage();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void initView(View rootView) {
        // isPrepare is the flag lazyLoad checks before loading.
        isPrepare = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Beyond super.lazyLoad, nothing loads here; data comes from onResume and the event
        // handler.
        if (isPrepare && isVisible) {
            return;
        }
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        if (!User.getInstance().isLogin()) {
            return;
        }
        if (!isAdded()) return;
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取用户信息 ---- " + new Gson().toJson(entity));
                UserBean usersBean = (UserBean) entity.getData();
                if (usersBean != null) {
                    // initData runs before the comparison below, so the header is redrawn even
                    // when the profile is unchanged.
                    PersonFragment.this.isHasLoadOnce = true;
                    initData();
                    String requestBean = new Gson().toJson(usersBean);
                    // Profiles are compared as JSON strings. Equal strings mean nothing changed,
                    // but the user id below is still written first.
                    String saveBean = (String) SPUtils.get("user_info", "");
                    if (usersBean != null && usersBean.getId() != null) {
                        User.getInstance().setUserId(usersBean.getId());
                        SPUtils.put("user_id", usersBean.getId() + "");
                    }
                    // An unchanged profile returns here, before both updateUserBean and
                    // hideLoadingDialog run.
                    if (saveBean.equals(requestBean)) {
                        return;
                    }
                    User.getInstance().updateUserBean(usersBean);
                }
                hideLoadingDialog();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });

    }

    private List<DictBean> mDictBeans;

    public void updateDict() {
        Map<String, Object> map = new HashMap<>();
        // The dictionary fetched by this code supplies the order-page URLs that getMallUrl looks
        // up.
        map.put("code", "MFF-001-orderUrl");
        ApiHelper.getInstance().getOnlyDictList(PersonFragment.this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // A failed request leaves the previous list in place. The order entries do nothing
                // until this list is non-empty.
                mDictBeans = (List<DictBean>) entity.getData();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


    public void getMallNo() {
        // Logged-out users get no badges and no request.
        if (!User.getInstance().isLogin()) {
            clearRedDot();
            return;
        }
        ApiHelper.getInstance().getMallOrderNum(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取订单未读数量 ---- " + new Gson().toJson(entity));
                MallBean mallBean = (MallBean) entity.getData();
                if (mallBean != null) {
                    // Each badge shows its count only when it is above zero and is hidden
                    // otherwise. A null MallBean leaves all four badges as they were.
                    if (mallBean.getUnPayOrderNums() > 0) {
                        tvPayDot.setText("" + mallBean.getUnPayOrderNums());
                        tvPayDot.setVisibility(View.VISIBLE);
                    } else {
                        tvPayDot.setVisibility(View.GONE);
                    }
                    if (mallBean.getUnSendOrderNums() > 0) {
                        tvSendDot.setText("" + mallBean.getUnSendOrderNums());
                        tvSendDot.setVisibility(View.VISIBLE);
                    } else {
                        tvSendDot.setVisibility(View.GONE);
                    }
                    if (mallBean.getUnGetOrderNums() > 0) {
                        tvAcceptDot.setText("" + mallBean.getUnGetOrderNums());
                        tvAcceptDot.setVisibility(View.VISIBLE);
                    } else {
                        tvAcceptDot.setVisibility(View.GONE);
                    }
                    if (mallBean.getFinishOrderNums() > 0) {
                        tvFinishDot.setText("" + mallBean.getFinishOrderNums());
                        tvFinishDot.setVisibility(View.VISIBLE);
                    } else {
                        tvFinishDot.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure all badges are hidden rather than left showing stale counts.
                tvPayDot.setVisibility(View.GONE);
                tvSendDot.setVisibility(View.GONE);
                tvAcceptDot.setVisibility(View.GONE);
                tvFinishDot.setVisibility(View.GONE);
            }
        });
    }

    public void clearRedDot() {

        // Before the views are bound this does nothing. The four badges are bound together, so one
        // null check covers all of them.
        if (tvPayDot == null) {
            return;
        }
        tvPayDot.setVisibility(View.GONE);
        tvSendDot.setVisibility(View.GONE);
        tvAcceptDot.setVisibility(View.GONE);
        tvFinishDot.setVisibility(View.GONE);


    }

    public void getVipInfo() {
        Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().getUserMember(params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                UserMemberBean memberBean = (UserMemberBean) entity.getData();
                // The member must be stored before setVipShow, which reads it back from User.
                User.getInstance().setUserMemberBean(memberBean);
                if (memberBean == null) {
                    return;
                }
                // An empty card name falls back to the default label on both text views.
                if (StringUtil.isNotEmpty(memberBean.getCardName()) || StringUtil.isNotEmpty(memberBean.getCardName())) {
                    mTvVipName.setText(memberBean.getCardName());
                    mTvVip.setText(memberBean.getCardName());
                } else {
                    mTvVipName.setText("星球会员");
                    mTvVip.setText("星球会员");
                }
                setVipShow();
                // hasMember == 1 marks an active membership. It shows the expiry text and selected
                // styling, while any other value shows the open prompt instead.
                if (memberBean.getHasMember() == 1) {
                    mTvVipTime.setText(memberBean.getCardExpirationTime() + "到期");
                    mTvVipTime.setVisibility(View.VISIBLE);
                    mIvVipOpen.setVisibility(View.VISIBLE);
                    mIvVipOpenText.setVisibility(View.GONE);
                    mTvVipLeftImg.setSelected(true);
                    mLayoutVip.setSelected(true);
                    mTvVip.setSelected(true);
                } else {
                    mTvVipTime.setVisibility(View.GONE);
                    mIvVipOpen.setVisibility(View.GONE);
                    mIvVipOpenText.setVisibility(View.VISIBLE);
                    mTvVipLeftImg.setSelected(false);
                    mLayoutVip.setSelected(false);
                    mTvVip.setSelected(false);

                }

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-fetches profile, unread state, membership, order dictionary and order
        // counts, so the page reflects changes made on other screens.
        BaseRealVisibleUtil.getInstance().release(true);
        getUserInfo();
        existUnreadMessage();
        getVipInfo();
        updateDict();
        getMallNo();
    }

    @Override
    protected void initData() {
        BaseRealVisibleUtil.getInstance().release(true);
        if (User.getInstance().isLogin()) {
            mIvIcon.setImageResource(R.drawable.mine_head);
            if (StringUtil.isNotEmpty(User.getInstance().getUsersBean().getMobile())) {
                mTvUserName.setText(StringUtil.securityPhone(User.getInstance().getUsersBean().getMobile()));
            }
            setVipShow();

            CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
            if (userModel != null) {
                // The ID-card icon is selected only when both statuses equal 1. A null
                // certification leaves the previous selection untouched.
                if (userModel.getCardStatus().equals(1) && userModel.getBaseStatus().equals(1)) {
                    mIvIdCard.setSelected(true);
                } else {
                    mIvIdCard.setSelected(false);
                }
            }

        } else {
            // The logged-out state hides the VIP rows and resets every selected flag, so nothing
            // from the previous account remains visible.
            mIvIcon.setImageResource(R.drawable.mine_head_not);
            mTvVipLeftImg.setSelected(false);
            mLayoutVip.setVisibility(View.GONE);
            mLayoutVip.setSelected(false);
            mTvVip.setSelected(false);
            mLayoutVipInfo.setVisibility(View.GONE);
            mIvIdCard.setSelected(false);
            mTvUserName.setText("未登录");
            mTvVipTime.setVisibility(View.GONE);
            mIvVipOpen.setVisibility(View.GONE);
            mIvVipOpenText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flag 2 always shows the VIP rows. Flag 3 shows them only for an active member (hasMember ==
     * 1), and any other value hides them. A null flag leaves visibility unchanged.
     */
    private void setVipShow() {
        Integer marketMemberShowFlag = User.getInstance().getUsersBean().getMarketMemberShowFlag();
        UserMemberBean userMemberBean = User.getInstance().getUserMemberBean();
        if (marketMemberShowFlag != null) {
            if (marketMemberShowFlag == 2) {
                mLayoutVipInfo.setVisibility(View.VISIBLE);
                mLayoutVip.setVisibility(View.VISIBLE);
            } else if (marketMemberShowFlag == 3 && userMemberBean != null && (userMemberBean.getHasMember() == 1)) {
                mLayoutVipInfo.setVisibility(View.VISIBLE);
                mLayoutVip.setVisibility(View.VISIBLE);
            } else {
                mLayoutVipInfo.setVisibility(View.GONE);
                mLayoutVip.setVisibility(View.GONE);
            }
        }

    }

    @OnClick({R.id.tv_my_order, R.id.iv_icon, R.id.setting_layout, R.id.iv_login,
            R.id.layout_pay, R.id.layout_send,
            R.id.layout_accept, R.id.layout_finish, R.id.layout_vip_info, R.id.message_layout, R.id.customer_service_layout, R.id.tv_user_name, R.id.iv_id_card})
    public void onClick(View v) {
        // A fast repeat tap is still reported to analytics but does nothing else.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.customer_service_layout:
                getHelpPhone();
                break;
            case R.id.tv_user_name:
            case R.id.iv_login:
            case R.id.iv_id_card:
            case R.id.iv_icon:
                // These four views share one target: the login flow when logged out, personal
                // information otherwise.
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }
                Intent intent = new Intent(mContext, PersonalInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_layout:
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }
                intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_vip_info:
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }
                if (User.getInstance().getUserMemberBean() != null && !TextUtils.isEmpty(User.getInstance().getUserMemberBean().getJumpUrl())) {
                    // The jump URL is URL-encoded before it is handed to the web view.
                    startWebNoTokenView(URLEncoder.encode(User.getInstance().getUserMemberBean().getJumpUrl()), "");
                }
                break;
            case R.id.message_layout:
                // With notifications off, a prompt is shown instead of opening the message list
                // directly.
                if (!isNotificationEnabled(getContext())) {
                    CommonDialog mDialog;
                    mDialog = new CommonDialog(mContext);
                    mDialog.setTitle("打开通知");
                    mDialog.setMessage("开启消息通知，福利活动早知道！");
                    Intent finalIntent = new Intent(mContext, MyMessageActivity.class);
                    mDialog.setClickListener("去开启", "不用", new CommonDialog.OnClickClickListener() {
                        @Override
                        public void sure() {
                            // The sure action behaves like a normal tap: login when logged out,
                            // the message list otherwise.
                            if (!User.getInstance().isLogin()) {
                                SmsLoginManager.getInstance().login(getActivity());
                            } else {
                                startActivity(finalIntent);
                            }
                            mDialog.dismiss();
                        }

                        @Override
                        public void close() {
                            Intent localIntent = new Intent();
                            // The close action opens this app's details page in system settings.
                            // The second branch covers API 8 and below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));

                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
                            }

                            // NEW_TASK is added so the settings screen starts as its own task.
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            mDialog.dismiss();
                            startActivity(localIntent);
                        }
                    });
                    mDialog.show();
                } else {

                    if (!User.getInstance().isLogin()) {
                        SmsLoginManager.getInstance().login(getActivity());
                        break;
                    }
                    intent = new Intent(mContext, MyMessageActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.layout_pay:
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }
                // Order pages open only after updateDict has filled mDictBeans. Until then a tap
                // does nothing apart from analytics.
                if (ListUtils.isNotEmpty(mDictBeans)) {
                    startWebView(getMallUrl("unPayOrderUrl"), "");
                }
                break;
            case R.id.layout_send:
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }
                if (ListUtils.isNotEmpty(mDictBeans)) {
                    startWebView(getMallUrl("unSendOrderUrl"), "");
                }
                break;
            case R.id.layout_accept:
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }
                if (ListUtils.isNotEmpty(mDictBeans)) {
                    startWebView(getMallUrl("unGetOrderUrl"), "");
                }
                break;
            case R.id.layout_finish:
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }
                if (ListUtils.isNotEmpty(mDictBeans)) {
                    startWebView(getMallUrl("finishOrderUrl"), "");
                }
                break;
            case R.id.tv_my_order:
                if (!User.getInstance().isLogin()) {
                    SmsLoginManager.getInstance().login(getActivity());
                    break;
                }

                if (ListUtils.isNotEmpty(mDictBeans)) {
                    startWebView(getMallUrl("allOrderUrl"), "");
                }
                break;
            default:
                break;
        }
        // Every path that leaves the switch, including the login redirects, reaches this tracking
        // call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * This looks up the dictionary entry whose value equals key and returns its name as the URL.
     * It returns "" for an empty list or no match, and null below API 24, where streams are
     * unavailable.
     */
    private String getMallUrl(String key) {
        if (ListUtils.isEmpty(mDictBeans)) {
            return "";
        }
        String s = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            s = mDictBeans.stream().filter(item -> key.equals(item.getValue())).findFirst().map(DictBean::getName).orElse("");
        }
        return s;
    }


    public void getHelpPhone() {
        // needToLogin returning true means the login flow has taken over, so the web page is not
        // opened.
        if (User.getInstance().needToLogin(getActivity())) {
            return;
        }
        startWebView(URLConfig.CUSTOMERSERVICE_URL, "");
    }

    public void existUnreadMessage() {
        Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().existUnreadMessage(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // The callback can land after the fragment is detached, so it stops before
                // touching views.
                if (!isAdded()) return;
                ExistUnreadMessageBean existUnreadMessageBean = (ExistUnreadMessageBean) entity.getData();
                if (existUnreadMessageBean != null) {
                    // Only 0 hides the dot; any other value shows it. A null bean leaves the dot
                    // as it was.
                    if (existUnreadMessageBean.getExistUnreadMessage() == 0) {
                        mMessagePoint.setVisibility(View.GONE);
                    } else {
                        mMessagePoint.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed check hides the dot instead of leaving it shown.
                mMessagePoint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This reflects the app-level notification switch reported by NotificationManagerCompat.
     */
    public static boolean isNotificationEnabled(Context context) {

        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        boolean isEnabled = notification.areNotificationsEnabled();
        return isEnabled;

    }

}
