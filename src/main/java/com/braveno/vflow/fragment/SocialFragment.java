/*
 * Shows a titled tab bar over a pager whose tabs come from the server for the given menu id, plus
 * a once-per-day release reminder box and a publish button. initView sends the tab request; its
 * callback fills the title and fragment lists, sets the pager adapter and only then builds the
 * indicator through initVpIn. The reminder box is decided by setBoxShow from the user's article
 * and first-login flags and from two stored preferences, and is reset by login, logout and update
 * events received over EventBus. The publish button checks login and two certification steps
 * before opening the article editor with the first draft, if one is returned.
 */
package com.braveno.vflow.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.utils.TimeUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.activity.ReleaseArticleActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.SocialTapModel;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;
import com.braveno.wimisql.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交
 */
public class SocialFragment extends BaseFragment {

    /**
     * These three fields are filled from the arguments and the host activity in onCreate and read
     * in initView and getTopTap, so each SocialFragment keeps its own values.
     */
    private MainActivity mMainActivity;
    /**
     * Sent with the tab request and passed on to every list page built from its result.
     */
    private int menuId;
    private String mName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.pust_message)
    ImageView mPustMessage;
    private HomePagerAdapter mAdapter;
    /**
     * Tab titles, kept index-aligned with mFragments because both are filled in the same loop.
     */
    private List<String> mList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private SocialListFragment mFragment;
    /**
     * Created in initVpIn and fed each page selection so the indicator follows swipes.
     */
    FragmentContainerHelper mFramentContainerHelper;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.box_layout)
    LinearLayout mBoxLayout;
    @BindView(R.id.box_text)
    TextView mBoxText;
    /**
     * Time the reminder box was last shown, read from the "save_push_time" preference and cleared
     * to empty on login.
     */
    private String mTimeDate;
    /**
     * Reminder preference, true by default; the stored value is set false once the box has been
     * shown.
     */
    private boolean showBox;

    /**
     * The id and name are stored as arguments before the fragment is returned, so they are in place
     * before the view is built; initView reads menuId and mName.
     */
    public static SocialFragment newInstance(MainActivity activity, int id, String name) {
        SocialFragment fragment = new SocialFragment();
        // Set directly rather than through the arguments, so onCreate falls back to the host
        // activity when this is null.
        fragment.mMainActivity = activity;
        Bundle args = new Bundle();
        args.putInt("menuId", id);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menuId = getArguments().getInt("menuId");
            mName = getArguments().getString("name");
        }
        // Covers instances built without newInstance, where only the host activity can supply the
        // reference.
        if (mMainActivity == null && getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        // Paired with unregister in onDestroy, so events are received for the whole fragment
        // lifetime.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social;
    }

    @Override
    protected void initView(View view) {
        // A null or empty name falls back to the string resource.
        mTvTitle.setText(StringUtil.isEmpty(mName) ? getResources().getString(R.string.whale) : mName);

        // Asynchronous: the pager and indicator stay empty until the callback builds them.
        getTopTap(menuId);

        mTimeDate = (String) SPUtils.get("save_push_time", "");
        showBox = (boolean) SPUtils.get("whether_display_release_reminder", true);
        // The reminder box is only evaluated for a logged-in user.
        if (User.getInstance().isLogin()) {
            setBoxShow();
        }


        // Reminder text comes from the local dictionary row with code articleBoot; only the first
        // match is used, and with none the layout's text stays.
        List<DictBean> list = DBManager.getInstance().getDBManager().queryByWhere(DictBean.class, "code", "articleBoot");
        if (ListUtils.isNotEmpty(list)) {
            mBoxText.setText(list.get(0).getValue());
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 根据判断是否显示发布盒子
     * 如果 1.没有发布文章，显示
     * 2.用户首次登陆，显示
     * 3.开启了发布提醒，显示
     * 满足显示条件，判断是否是当天
     */
    private void setBoxShow() {
        Integer isExist = User.getInstance().getUsersBean().getExistArticle();
        Integer isFirstLogin = (User.getInstance().getUsersBean().getIsFirstLogin());

        // Any one condition is enough. Example: existArticle 1, isFirstLogin 0 and showBox false
        // takes the else branch and hides the box. existArticle 0 with a stored time from an
        // earlier day shows it and records the current time.
        if ((isExist != null && isExist == 0) || (isFirstLogin != null && isFirstLogin == 1) || showBox) {
            // When the box was already shown today nothing changes, so it keeps its current
            // visibility.
            if (!TimeUtils.isToday(mTimeDate)) {
                mBoxLayout.setVisibility(View.VISIBLE);
                SPUtils.put("save_push_time", TimeUtils.getNowString());
                // Only the stored preference is cleared here; the showBox field keeps its value
                // until initView reads it again.
                SPUtils.put("whether_display_release_reminder", false);
            }
        } else {
            mBoxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every successful tab load and replaces the navigator, so its count always matches
     * the new mList.
     */
    private void initVpIn() {
        mViewPager.setBackgroundColor(Color.parseColor("#ffffff"));

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setPadding(0, 0, 0, 0);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count drives getTitleView, so index there is always within mList.
                return mList == null ? 0 : mList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mList.get(index));
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.tab_select));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the pager is moved; the page listener added below then updates the
                        // indicator.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                try {
                    // Attaches the tab title to the view as a property for click tracking; put
                    // declares JSONException, which is only printed.
                    SensorsDataAPI.sharedInstance().setViewProperties(simplePagerTitleView, new JSONObject().put("content",
                            mList.get(index)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Line width follows the title text; heights and offsets below are dp values
                // converted to pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setYOffset(UIUtil.dip2px(context, 5)); // 导航条的高度修改
                indicator.setXOffset(UIUtil.dip2px(context, -2)); // 导航条的宽度修改
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setColors(mContext.getResources().getColor(R.color.tab_select));
                return indicator;
            }
        });

        mIndicator.setNavigator(commonNavigator);
        mFramentContainerHelper = new FragmentContainerHelper(mIndicator);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this forward the indicator would not move when the user swipes between
                // pages.
                mFramentContainerHelper.handlePageSelected(position);
            }
        });
    }

    @OnClick({R.id.pust_message})
    public void onClick(final View view) {
        // A fast repeat tap is still tracked but does nothing else.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.pust_message:
                // When needToLogin returns true the click stops here and the box stays as it is.
                if (User.getInstance().needToLogin(getActivity())) {
                    break;
                }

                mBoxLayout.setVisibility(View.GONE);
                CertificationDetailRespDtoBean model = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                // Card status is checked before base status, and each must equal 1. Example:
                // cardStatus 1 and baseStatus 0 opens the basic-info page. Each failed step shows
                // a toast and opens that step's web page.
                if (model.getCardStatus() != 1) {
                    ToastMaker.show("帐号未认证!");
                    RemindWebViewActivity.loadWeb(getContext(), URLConfig.CARD_INFO, "身份认证", true);
                    break;

                } else if (model.getBaseStatus() != 1) {
                    ToastMaker.show("帐号未认证!");
                    RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);
                    break;

                }

                mBoxLayout.setVisibility(View.GONE);
                // Reached only after both checks pass.
                getPickFirstDraft();

                break;
            default:
                break;
        }

        // Tracks every click that reaches the end of the switch, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only hides the box for a logged-out user; a logged-in state is left unchanged.
     */
    public void onRefresh() {
        if (!User.getInstance().isLogin()) {
            mBoxLayout.setVisibility(View.GONE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case "login_success":
                // Clearing both the stored and in-memory time lets setBoxShow show the box again
                // after each login.
                SPUtils.put("save_push_time", "");
                mTimeDate = "";
                setBoxShow();

                break;
            case "logout_success":
                // Clears the stored time so the next login starts fresh, then hides the box.
                SPUtils.put("save_push_time", "");
                onRefresh();
                break;
            case "update_fragment":
                onRefresh();

                break;
            default:
                break;
        }

    }

    /**
     * 获取第一条草稿
     */
    private void getPickFirstDraft() {
        // The dialog is hidden in both callbacks before the editor opens.
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        ApiHelper.getInstance().pickFirstDraft(this, map, new ApiCallBack() {

            @Override
            public void onSuccess(BaseEntity e) {
                hideLoadingDialog();
                Intent intent = new Intent(mContext, ReleaseArticleActivity.class);
                // The returned draft is passed as an extra; on failure the editor opens with no
                // draft.
                intent.putExtra("draftBean", (DraftBean) e.getData());
                startActivity(intent);
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
                Intent intent = new Intent(mContext, ReleaseArticleActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取分享头tap分页
     */
    public void getTopTap(final int menuId) {
        Map<String, Object> map = new HashMap<>();
        map.put("menuId", menuId);
        ApiHelper.getInstance().getAppPageAdBlocks(this, map, new ApiCallBack() {

            @Override
            public void onSuccess(BaseEntity e) {
                // The reply can arrive after the fragment has been removed, when its views and
                // child fragment manager can no longer be used.
                if (!isAdded() || isDetached()) {
                    return;
                }

                List<SocialTapModel> mDatas = (List<SocialTapModel>) e.getData();
                // Both lists are cleared so a repeated call replaces the tabs rather than adding
                // to them.
                mList.clear();
                mFragments.clear();

                for (SocialTapModel socialTapModel : mDatas) {
                    mList.add(socialTapModel.getBlockName());
                    // A tab named 热点 gets the hot-news list as its page.
                    if ("热点".equals(socialTapModel.getBlockName())) {
                        mFragments.add(SocialHotFragment.newInstance(mMainActivity));
                        continue;
                    }
                    // Every other tab gets a list page keyed by its block type, block id and this
                    // menu id.
                    mFragments.add(SocialListFragment.newInstance(
                            socialTapModel.getBlockType(),
                            socialTapModel.getId(),
                            menuId,
                            mMainActivity));
                }
                // The limit equals the tab count so every page stays alive. Example: 4 tabs give a
                // limit of 4.
                mViewPager.setOffscreenPageLimit(mFragments.size());
                mAdapter = new HomePagerAdapter(getChildFragmentManager(), mFragments, mList);
                mViewPager.setAdapter(mAdapter);
                // Built after setAdapter so the navigator reads the filled title list.
                initVpIn();
            }

            // On failure the pager keeps whatever it showed before.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }
}
