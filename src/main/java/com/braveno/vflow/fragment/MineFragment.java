/*
 * Builds the signed-in user's profile tab: a header with avatar, name, verification and VIP state,
 * coin and fan counts, a row of up to three advertisement images, and a four-column grid of
 * shortcut items. Loading runs as a chain: getUserInfo always calls getTap first, getTap fetches
 * the page's ad blocks, getActivityMenu fetches the ads of the first block, and the ad result
 * decides through initItem whether the promotional grid entries appear. When the user is logged
 * in, getUserInfo also fetches the user profile, and initData redraws the header from the shared
 * User singleton. onResume, EventBus messages and the async callbacks all re-run parts of this
 * chain, so each step rebuilds its views rather than appending to them. Clicks on header views and
 * grid items mostly require login and otherwise open SmsLoginManager's login flow.
 */
package com.braveno.vflow.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lihang.ShadowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.DraftBoxActivity;
import com.braveno.vflow.activity.ExchangeDetailsActivity;
import com.braveno.vflow.activity.FansActivity;
import com.braveno.vflow.activity.FocusAndCircleActivity;
import com.braveno.vflow.activity.LikeAndCollectActivity;
import com.braveno.vflow.activity.LotteryRecordActivity;
import com.braveno.vflow.activity.MyCouponActivity;
import com.braveno.vflow.activity.MyMessageActivity;
import com.braveno.vflow.activity.MyOrderActivity;
import com.braveno.vflow.activity.MySendActivity;
import com.braveno.vflow.activity.PersonalInformationActivity;
import com.braveno.vflow.activity.SettingActivity;
import com.braveno.vflow.activity.WhaleMoneyActivity;
import com.braveno.vflow.adapter.MineAdapter;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.ExistUnreadMessageBean;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.MineItemBean;
import com.braveno.vflow.bean.SocialTapModel;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.bean.UserWelfareVipRespDtoBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.manager.BaseRealVisibleUtil;
import com.braveno.vflow.manager.RealVisibleInterface;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    /**
     * Set only when initItem meets a menu with code 3. This lets initData write the credit-apply
     * badge straight onto that grid item without searching the list.
     */
    private MineItemBean mApplicationRecordItem;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.iv_icon)
    RoundedImageView mIvIcon;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.certification_status_text)
    TextView mCertificationStatusText;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.certification_mark_icon)
    ImageView mCertificationMarkIcon;
    @BindView(R.id.layout_vip)
    ShadowLayout mLayoutVip;
    @BindView(R.id.red_money)
    TextView mRedMoney;
    @BindView(R.id.layout_red)
    ConstraintLayout mLayoutRed;
    @BindView(R.id.red_money_text)
    TextView mRedMoneyText;
    @BindView(R.id.whale_money)
    TextView mWhaleMoney;
    @BindView(R.id.whale_money_text)
    TextView mWhaleMoneyText;
    @BindView(R.id.whale_money_layout)
    ConstraintLayout mWhaleMoneyLayout;
    @BindView(R.id.iv_mine_head)
    ImageView mIvMineHead;
    @BindView(R.id.tv_is_vip)
    TextView mTvIsVip;
    @BindView(R.id.vip_crown)
    ImageView mVipCrown;//会员皇冠
    @BindView(R.id.fans_text)
    TextView mFansText;
    @BindView(R.id.collect_layout)
    LinearLayout mCollectLayout;
    @BindView(R.id.focus_layout)
    LinearLayout mFocusLayout;
    @BindView(R.id.draft_box)
    LinearLayout mDraftBox;
    @BindView(R.id.my_release)
    LinearLayout mMyRelease;
    @BindView(R.id.dynamic_layout)
    LinearLayout mDynamicLayout;
    @BindView(R.id.message_img)
    ImageView mMessageImg;
    @BindView(R.id.layout_vip_red)
    LinearLayout mLayoutVipRed;
    @BindView(R.id.mine_recycle)
    RecyclerView mineRecycle;
    @BindView(R.id.activity_layout)
    LinearLayout mActivityLayout;
    @BindView(R.id.activity_one)
    RoundedImageView mActivityOne;
    @BindView(R.id.activity_two)
    RoundedImageView mActivityTwo;
    @BindView(R.id.activity_three)
    RoundedImageView mActivityThree;
    /**
     * Replaced by a new list on every initItem call and passed to the adapter. The grid click
     * listener indexes into it by adapter position, so it must always be the list most recently
     * given to setNewData.
     */
    private List<MineItemBean> mMineItem;
    /**
     * Created once in initItem and then reused, so later rebuilds only swap its data and the
     * RecyclerView keeps the same adapter.
     */
    private MineAdapter mMineAdapter;
    /**
     * Holds the most recently shown VIP type dialog; a new one is created on each red_money click.
     */
    private SelectVipTypeDialog mDialog;
    /**
     * Ads returned by queryAdvertise. Indices 0, 1 and 2 correspond to mActivityOne, mActivityTwo
     * and mActivityThree for image loading, exposure logging and click logging.
     */
    private List<ADBean> mAdBeans;
    /**
     * Read from the arguments in onCreate, so each instance keeps its own across recreation. getTap
     * sends it as "menuId" and getActivityMenu as "pageCode".
     */
    private int menuId;
    /**
     * Overwritten by the getTap response; only its first element is ever used, to drive
     * getActivityMenu.
     */
    private List<SocialTapModel> mSocialTapModelList = new ArrayList<>();

    /**
     * Stores the id under the same "menuId" key that onCreate reads back. Because it travels in
     * the arguments Bundle, the value survives recreation of the fragment.
     */
    public static MineFragment newInstance(int id) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putInt("menuId", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor instead of
        // newInstance. menuId then stays 0 and is sent as such.
        if (getArguments() != null) {
            menuId = getArguments().getInt("menuId");
        }
        //注册eventbus
        EventBusHelper.register(this);
        // Starts the ad and grid loading even for a logged-out user, because getUserInfo calls
        // getTap before its login check.
        getUserInfo();
    }


    /**
     * @param hasActivity 是否有活动入口
     */
    private void initItem(boolean hasActivity) {
        mMineItem = new ArrayList<>();
        if (hasActivity || (ListUtils.isNotEmpty(URLConfig.menuModelList) && URLConfig.menuModelList.size() > 3)) {
            mMineItem.add(new MineItemBean("我的红包", R.drawable.red_money_icon, Constant.MY_MONEY));
        }
        // When several menus have code 3, one entry is added for each, and mApplicationRecordItem
        // keeps the last one.
        for (int i = 0; i < URLConfig.menuModelList.size(); i++) {
            MenuModel menuModel = URLConfig.menuModelList.get(i);
            if (menuModel.getCode() == 3) {
                //申请记录
                mApplicationRecordItem = new MineItemBean("申请记录", R.drawable.apply_history, Constant.APPLICATION_RECORD);
                mMineItem.add(mApplicationRecordItem);
            }
        }
        mMineItem.add(new MineItemBean("我的券包", R.drawable.coupon_img, Constant.MY_COUPON_PACKAGE));
        mMineItem.add(new MineItemBean("我的订单", R.drawable.mine_order, Constant.MY_ORDER));
        if (hasActivity || (ListUtils.isNotEmpty(URLConfig.menuModelList) && URLConfig.menuModelList.size() > 3)) {
            mMineItem.add(new MineItemBean("鲸币兑换", R.drawable.exchange_icon, Constant.EXCHANGE_DETAILS));
            mMineItem.add(new MineItemBean("中奖记录", R.drawable.gife_icon, Constant.LOTTERY_RECORD));
        }
        mMineItem.add(new MineItemBean("客服中心", R.drawable.apply_center, Constant.CUSTOMER_SERVICE));

        // The adapter is attached only on its first creation; later calls reuse the attached
        // adapter.
        if (mMineAdapter == null) {
            mMineAdapter = new MineAdapter(mContext);
            mineRecycle.setAdapter(mMineAdapter);

        }
        // The listener is set again on every rebuild. It reads mMineItem when the click happens,
        // so positions always resolve against the current list.
        mMineAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards run in order: empty list, fast repeat tap, then login. Any one of them stops
            // the click before an item is looked up.
            if (ListUtils.isEmpty(mMineItem)) {
                return;
            }
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            if (User.getInstance().needToLogin(getActivity())) {
                return;
            }
            MineItemBean mineItemBean = mMineItem.get(position);
            // Dispatch is by the item's id constant, not by position, so reordering initItem does
            // not change what each entry opens.
            switch (mineItemBean.getItemId()) {
                case Constant.APPLICATION_RECORD:
                    // 申请记录
                    startWebView(URLConfig.H5_HOST + "applyList", "申请记录");
                    break;
                case Constant.MY_MONEY:
                    if (User.getInstance().isLogin()) {
                        startWebView(URLConfig.MY_RED_PACKET, "我的红包");
                    } else {
                        SmsLoginManager.getInstance().login(getActivity());
                    }
                    break;
                case Constant.MY_ORDER:
                    //我的订单
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    startActivity(intent);
                    break;
                case Constant.MY_COUPON_PACKAGE:
                    //我的券包
                    Intent intents = new Intent(mContext, MyCouponActivity.class);
                    startActivity(intents);
                    break;
                case Constant.MY_BILL:
                    //账单
                    startWebView(URLConfig.H5_HOST + "bill/billList", "账单记录");
                    break;
                case Constant.CUSTOMER_SERVICE:
                    //客服中心
                    getHelpPhone();
                    break;
                case Constant.LOTTERY_RECORD:
                    // 中奖记录
                    Intent intent2 = new Intent(mContext, LotteryRecordActivity.class);
                    startActivity(intent2);
                    break;
                case Constant.EXCHANGE_DETAILS:
                    // 兑换记录
                    Intent intent3 = new Intent(mContext, ExchangeDetailsActivity.class);
                    startActivity(intent3);
                    break;
                default:
                    break;
            }
        });


        // Hands the freshly built list to the adapter, replacing the previous grid contents.
        mMineAdapter.setNewData(mMineItem);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case "success_pay":
                // A payment can change VIP and coin data, so the profile is fetched again from the
                // server.
                getUserInfo();
                break;
            case "logout_success":
            case "update_fragment":
                // Logout and update events redraw from the cached User singleton without a network
                // call, then refresh the unread-message dot.
                initData();
                existUnreadMessage();
                break;
            case "update_message":
                existUnreadMessage();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView) {
        // Marks the view as ready for the lazy-loading flags kept in the base class.
        isPrepare = true;
        // Four columns: the seven or more shortcut items wrap onto a second row.
        mineRecycle.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        JLog.d("懒加载数据 ---- isPrepare " + isPrepare);
        JLog.d("懒加载数据 ---- isVisible " + isVisible);
        JLog.d("懒加载数据 ---- isHasLoadOnce " + isHasLoadOnce);
        if (isPrepare && isVisible) {
            return;
        }
    }

    /**
     * Fetches the server profile only for a logged-in user whose fragment is still attached. The
     * ad and grid chain started by getTap runs regardless of either check.
     */
    private void getUserInfo() {
        getTap();
        if (!User.getInstance().isLogin()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // Logs the whole response serialized as JSON.
                JLog.d("获取用户信息 ---- " + new Gson().toJson(entity));
                // A null data payload skips the redraw and user-store updates and goes straight to
                // hiding the loading dialog.
                UserBean usersBean = (UserBean) entity.getData();
                if (usersBean != null) {
                    isHasLoadOnce = true;
                    initData();
                    String requestBean = new Gson().toJson(usersBean);
                    String saveBean = (String) SPUtils.get("user_info", "");
                    // The user id is written to User and to SPUtils before the comparison below,
                    // so it is refreshed even when the rest of the profile is unchanged.
                    if (usersBean != null && usersBean.getId() != null) {
                        User.getInstance().setUserId(usersBean.getId());
                        SPUtils.put("user_id", usersBean.getId() + "");
                    }
                    // Change detection compares JSON text. If the response serializes to exactly
                    // the string stored under "user_info", updateUserBean is skipped.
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


    @Override
    public void onResume() {
        super.onResume();
        // Exposure registrations are released on each resume. New ones are made when initData next
        // runs.
        BaseRealVisibleUtil.getInstance().release(true);
        // Re-fetches the profile and unread state each time the tab comes back, so edits made in
        // other screens show up.
        getUserInfo();
        existUnreadMessage();
        try {
            // Attaches a "content" property to these two views for SensorsData view tracking.
            // JSONObject.put declares JSONException, hence the catch.
            SensorsDataAPI.sharedInstance().setViewProperties(mRedMoney, new JSONObject().put("content", "join_vip"));
            SensorsDataAPI.sharedInstance().setViewProperties(mCertificationStatusText, new JSONObject().put("content", "Identity_Information"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the three ad image views with BaseRealVisibleUtil. When a view becomes really
     * visible, its listener logs an exposure for the ad at the matching fixed index, 0, 1 or 2.
     * The onGone callbacks do nothing.
     */
    private void setExposure(){
        if (mActivityOne != null){
            BaseRealVisibleUtil.getInstance().registerView(mActivityOne, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int position) {
                    JLog.d("BaseRealVisibleUtil mRelativeLayout3");
                    // Reads mAdBeans when the callback fires, not when it is registered, so it
                    // uses whatever ad list is current at that moment.
                    ApiHelper.getInstance().updateLog(mAdBeans.get(0),Constant.EXPOSURE_CONSTANT);
                }

                @Override
                public void onGone(int position) {

                }
            });
        }
        if (mActivityTwo != null){
            BaseRealVisibleUtil.getInstance().registerView(mActivityTwo, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int position) {
                    JLog.d("BaseRealVisibleUtil mRelativeLayout3");
                    ApiHelper.getInstance().updateLog(mAdBeans.get(1),Constant.EXPOSURE_CONSTANT);
                }

                @Override
                public void onGone(int position) {

                }
            });
        }
        if (mActivityThree != null){
            BaseRealVisibleUtil.getInstance().registerView(mActivityThree, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int position) {
                    JLog.d("BaseRealVisibleUtil mRelativeLayout3");
                    ApiHelper.getInstance().updateLog(mAdBeans.get(2),Constant.EXPOSURE_CONSTANT);
                }

                @Override
                public void onGone(int position) {

                }
            });
        }
    }

    @Override
    protected void initData() {
        // Each redraw first releases and then registers the ad views again, in the same order
        // onResume uses.
        BaseRealVisibleUtil.getInstance().release(true);
        setExposure();
        // Sets the crown from the VIP flag. The vipIcon check below can make it visible again and
        // load a specific image.
        ShowUi2Vip(User.getInstance().isVip());

        if (User.getInstance().isLogin()) {
            if (StringUtil.isNotEmpty(User.getInstance().getUsersBean().getNickname())) {
                mTvUserName.setText(User.getInstance().getUsersBean().getNickname());
            }

            // A non-empty vipIcon shows the crown and loads that image regardless of the isVip
            // result used above.
            if (StringUtil.isNotEmpty(User.getInstance().getUsersBean().getVipIcon())) {
                mVipCrown.setVisibility(View.VISIBLE);
                GlideUtils.getInstance().loadImage(getContext(), mVipCrown, User.getInstance().getUsersBean().getVipIcon());
            }
            // Copies the credit-apply value onto the grid item and redraws the adapter so its
            // badge updates. Nothing changes if the item or the value is null.
            if (mApplicationRecordItem != null && User.getInstance().getUsersBean().getCreditApplyPoint() != null) {
                mApplicationRecordItem.setCreditApplyPoint(User.getInstance().getUsersBean().getCreditApplyPoint());
                if (mMineAdapter != null) {
                    mMineAdapter.notifyDataSetChanged();
                }
            }

            CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
            if (userModel != null) {
                // Verified only when both cardStatus and baseStatus equal 1. Disabling the text
                // also stops its clicks from reaching onClick, so a verified user cannot open
                // personal information from this label.
                if (userModel.getCardStatus() == 1 && userModel.getBaseStatus() == 1) {
                    mCertificationStatusText.setText("已认证");
                    mCertificationStatusText.setEnabled(false);
                    mCertificationMarkIcon.setVisibility(View.VISIBLE);
                } else {
                    mCertificationStatusText.setText("身份信息未认证>");
                    mCertificationStatusText.setEnabled(true);
                    mCertificationMarkIcon.setVisibility(View.GONE);
                }


                // Avatar fallback: with no avatar but a verified name, the first character of the
                // name is shown in mTvLogin. For example, "Ann" shows "A". The icon is made
                // INVISIBLE rather than GONE so it keeps its layout space. With neither avatar nor
                // name, the app logo is shown.
                if (TextUtils.isEmpty(User.getInstance().getUsersBean().getAvatar())) {
                    if (!TextUtils.isEmpty(userModel.getName())) {
                        mTvLogin.setText("" + userModel.getName().charAt(0));
                        mTvLogin.setVisibility(View.VISIBLE);
                        mIvIcon.setVisibility(View.INVISIBLE);
                    } else {
                        //设置头像
                        mIvIcon.setVisibility(View.VISIBLE);
                        mIvIcon.setImageDrawable(getResources().getDrawable(R.drawable.app_logo));
                    }
                } else {
                    // With an avatar, the letter view is cleared and hidden, and the image is
                    // loaded into the icon.
                    mTvLogin.setText("");
                    mTvLogin.setVisibility(View.GONE);
                    mIvIcon.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().loadImage(getContext(), mIvIcon, User.getInstance().getUsersBean().getAvatar());
                }
            }

            // A VIP with a known end time sees that date at 10sp text size. A non-VIP sees the
            // open-now prompt at 12sp. A VIP without an end time keeps whatever text was there
            // before.
            if (User.getInstance().isVip()) {
                UserBean usersBean = User.getInstance().getUsersBean();
                UserWelfareVipRespDtoBean vipRespDto = usersBean.getUserWelfareVipRespDto();
                if (vipRespDto != null && !TextUtils.isEmpty(vipRespDto.getEndTime())) {
                    mRedMoney.setText("至" + vipRespDto.getEndTime());
                    mRedMoney.setTextSize(10);
                }
            } else {
                mRedMoney.setText("立即开通");
                mRedMoney.setTextSize(12);
            }
            // An empty coin string shows "0"; otherwise the value is formatted through
            // StringUtil.getMoneyShow.
            if (TextUtils.isEmpty(User.getInstance().getUsersBean().getCoin())) {
                mWhaleMoney.setText("0");
            } else {
                mWhaleMoney.setText(StringUtil.getMoneyShow(User.getInstance().getUsersBean().getCoin()));
            }
            // The fan count is shown as the server string followed by the fans suffix, or "0" plus
            // the suffix when empty.
            if (TextUtils.isEmpty(User.getInstance().getUsersBean().getPassiveFollow())) {
                mFansText.setText("0粉丝");
            } else {
                mFansText.setText(User.getInstance().getUsersBean().getPassiveFollow() + "粉丝");
            }
            // The VIP name fills both the badge and the label under the VIP amount; without VIP
            // data both keep their previous text.
            if (User.getInstance().getUsersBean().getUserWelfareVipRespDto() != null) {
                mTvIsVip.setText(User.getInstance().getUsersBean().getUserWelfareVipRespDto().getVipName());
                mRedMoneyText.setText(User.getInstance().getUsersBean().getUserWelfareVipRespDto().getVipName());
            }

        } else {
            // Logged-out state: every header field gets a placeholder, and the credit-apply badge
            // is set to -1 before the grid is redrawn.
            mTvLogin.setVisibility(View.GONE);
            mCertificationMarkIcon.setVisibility(View.GONE);
            mFansText.setText("");
            mTvUserName.setText("未登录");
            mRedMoney.setText("-");
            mWhaleMoney.setText("-");
            mTvIsVip.setText("");
            mCertificationStatusText.setText("快去登录吧");
            mRedMoneyText.setText("会员");
            mIvIcon.setVisibility(View.VISIBLE);
            if (mApplicationRecordItem != null) {
                mApplicationRecordItem.setCreditApplyPoint(-1);
            }
            if (mMineAdapter != null) {
                mMineAdapter.notifyDataSetChanged();
            }
            // An empty URL with R.drawable.app_logo as the fallback image shows the logo in the
            // icon.
            GlideUtils.getInstance().loadImage(getContext(), mIvIcon, "", R.drawable.app_logo);
        }

    }

    /**
     * Only toggles crown visibility; initData may afterwards load a specific crown image into it.
     */
    public void ShowUi2Vip(boolean isVip) {
        if (isVip) {
            mVipCrown.setVisibility(View.VISIBLE);
        } else {
            mVipCrown.setVisibility(View.GONE);
        }
    }

    /**
     * A fast repeat tap is still reported to SensorsData before returning. The normal path reports
     * it after the switch, so every accepted or rejected tap is tracked exactly once.
     */
    @OnClick({R.id.iv_icon, R.id.tv_login, R.id.tv_user_name, R.id.certification_status_text, R.id.red_money
            , R.id.fans_text, R.id.iv_setting, R.id.collect_layout, R.id.focus_layout, R.id.draft_box
            , R.id.my_release, R.id.message_img, R.id.dynamic_layout, R.id.whale_money_text,
            R.id.activity_one,R.id.activity_two,R.id.activity_three,R.id.whale_money_layout})
    public void onClick(View v) {
        // 防连点

        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.whale_money_layout:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, WhaleMoneyActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.tv_login:
            case R.id.tv_user_name:
            case R.id.iv_icon:
            // The avatar, letter, name and verification views all lead to personal information, or
            // to login when signed out.
            case R.id.certification_status_text:

                if (User.getInstance().isLogin()) {
                    //进入个人信息界面
                    Intent intent = new Intent(mContext, PersonalInformationActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }

                break;
            case R.id.red_money:
                if (User.getInstance().isLogin()) {
                    // A new dialog is built for each tap and its reference is kept in mDialog.
                    mDialog = new SelectVipTypeDialog(getActivity());
                    mDialog.show();
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }
                break;

            case R.id.fans_text:
                if (User.getInstance().isLogin()) {
                    //跳转粉丝
                    Intent intent = new Intent(mContext, FansActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.iv_setting:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, SettingActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.collect_layout:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, LikeAndCollectActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.focus_layout:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, FocusAndCircleActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.draft_box:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, DraftBoxActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }
                break;
            case R.id.my_release:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, MySendActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(getActivity());
                }

                break;
            case R.id.message_img:
                // With notifications allowed, this goes straight to messages (login first if
                // needed). Otherwise a CommonDialog asks about notifications before anything
                // opens.
                if (isNotificationEnabled(getContext())) {
                    if (User.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, MyMessageActivity.class);
                        startActivity(intent);
                    } else {
                        SmsLoginManager.getInstance().login(getActivity());
                    }
                } else {
                    CommonDialog mDialog = new CommonDialog(mContext);
                    mDialog.setTitle("打开通知");
                    mDialog.setMessage("开启消息通知，福利活动早知道！");
                    // Built in advance so sure() can start it; the inner dialog variable shadows
                    // the mDialog field.
                    Intent intents = new Intent(mContext, MyMessageActivity.class);
                    mDialog.setClickListener("去开启", "不用", new CommonDialog.OnClickClickListener() {

                        @Override
                        public void sure() {
                            if (User.getInstance().isLogin()) {
                                startActivity(intents);
                            } else {
                                SmsLoginManager.getInstance().login(getActivity());
                            }
                            mDialog.dismiss();
                        }

                        @Override
                        public void close() {
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From API 9 the APPLICATION_DETAILS_SETTINGS action with a "package"
                            // URI is used. The FROYO-and-older branch instead targets the settings
                            // app's component with the package name as an extra.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
                            }
                            mDialog.dismiss();
                            startActivity(localIntent);
                        }
                    });
                    mDialog.show();

                }


                break;

            case R.id.activity_one:
                // Each ad click needs login, then logs a click for the ad at the view's index and
                // opens its external page with an empty title.
                if (User.getInstance().needToLogin(getActivity())) {
                    break;
                }
                if (ListUtils.isNotEmpty(mAdBeans)){
                    ApiHelper.getInstance().updateLog(mAdBeans.get(0),Constant.CLICK_CONSTANT);
                    startWebView(mAdBeans.get(0).getExternalPage(),"");
                }
                break;
            case R.id.activity_two:
                if (User.getInstance().needToLogin(getActivity())) {
                    break;
                }
                if (ListUtils.isNotEmpty(mAdBeans)){
                    ApiHelper.getInstance().updateLog(mAdBeans.get(1),Constant.CLICK_CONSTANT);
                    startWebView(mAdBeans.get(1).getExternalPage(),"");
                }
                break;
            case R.id.activity_three:
                if (User.getInstance().needToLogin(getActivity())) {
                    break;
                }
                if (ListUtils.isNotEmpty(mAdBeans)){
                    ApiHelper.getInstance().updateLog(mAdBeans.get(2),Constant.CLICK_CONSTANT);
                    startWebView(mAdBeans.get(2).getExternalPage(),"");
                }
                break;
            default:
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Requires login, then opens the customer service web page; it is reached from the grid's
     * CUSTOMER_SERVICE item.
     */
    public void getHelpPhone() {
        // 客服中心
        if (User.getInstance().needToLogin(getActivity())) {
            return;
        }
        startWebView(URLConfig.CUSTOMERSERVICE_URL, "");

    }


    /**
     * 是否有消息未读
     */
    public void existUnreadMessage() {
        // The request is sent with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().existUnreadMessage(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (!isAdded()) {
                    return;
                }
                ExistUnreadMessageBean existUnreadMessageBean = (ExistUnreadMessageBean) entity.getData();
                if (existUnreadMessageBean != null) {
                    // 0 means no unread messages and clears the selected state; any other value
                    // selects the icon, which the drawable presumably shows as a dot.
                    if (existUnreadMessageBean.getExistUnreadMessage() == 0) {
                        mMessageImg.setSelected(false);
                    } else {
                        mMessageImg.setSelected(true);
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed request clears the indicator; unlike onSuccess, it does not check
                // isAdded first.
                mMessageImg.setSelected(false);
            }
        });

    }


    /**
     * 获取页面广告板块
     */
    public void getTap() {
        // Sends menuId from the arguments. Every outcome ends in initItem, either directly or
        // through getActivityMenu, so the grid is built even when the ad request fails.
        Map<String, Object> map = new HashMap<>();
        map.put("menuId", menuId);
        ApiHelper.getInstance().getAppPageAdBlocks(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (!isAdded()) {
                    return;
                }
                // Unchecked cast of the response payload to the list type.
                mSocialTapModelList = (List<SocialTapModel>) entity.getData();
                if (ListUtils.isNotEmpty(mSocialTapModelList)) {
                    // Only the first block is queried. An empty or null list falls back to the
                    // grid without ad-gated entries.
                    getActivityMenu(mSocialTapModelList.get(0));
                } else {
                    initItem(false);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                initItem(false);
            }
        });

    }


    /**
     * 查询板块广告
     */
    public void getActivityMenu(SocialTapModel socialTapModel) {
        // The ads query combines the page's menuId as pageCode with the first block's blockType
        // and its id as showCode.
        Map<String, Object> params = new HashMap<>();
        params.put("pageCode", menuId);
        params.put("blockType", socialTapModel.getBlockType());
        params.put("showCode", socialTapModel.getId());

        ApiHelper.getInstance().queryAdvertise(params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                if (!isAdded()) {
                    return;
                }
                mAdBeans = (List<ADBean>) entity.getData();
                // Ad images are drawn before the grid is rebuilt. A non-empty ad list is what
                // turns on the ad-gated grid entries.
                setActivityView(mAdBeans);
                if(ListUtils.isNotEmpty(mAdBeans)){
                    initItem(true);
                }else {
                    initItem(false);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                initItem(false);
            }
        });
    }


    /**
     * Loads at most three ads into the three fixed image views; entries beyond index 2 are
     * ignored. The container is made visible only when index 0 exists, and this method only ever
     * sets views to VISIBLE.
     */
    private void setActivityView(List<ADBean> adBeans) {
        if (ListUtils.isNotEmpty(adBeans)) {
            for (int i = 0; i < adBeans.size(); i++) {
                if (i == 0) {
                    ADBean adBeanOne = adBeans.get(i);
                    GlideUtils.getInstance().loadImage(mContext, mActivityOne, adBeanOne.getAdImgUrl());
                    mActivityLayout.setVisibility(View.VISIBLE);
                    mActivityOne.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ADBean adBeanTwo = adBeans.get(i);
                    GlideUtils.getInstance().loadImage(mContext, mActivityTwo, adBeanTwo.getAdImgUrl());
                    mActivityTwo.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    ADBean adBeanThree = adBeans.get(i);
                    GlideUtils.getInstance().loadImage(mContext, mActivityThree, adBeanThree.getAdImgUrl());
                    mActivityThree.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * Static helper that returns NotificationManagerCompat's areNotificationsEnabled result, which
     * is false when the user has blocked this app's notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        boolean isEnabled = notification.areNotificationsEnabled();
        return isEnabled;
    }


}
