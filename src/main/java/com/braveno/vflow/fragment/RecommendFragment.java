/*
 * Shows one menu page of ad blocks as a swipe-to-refresh list. getTap fetches the page's block
 * descriptors, then setData walks them one index at a time, sending a queryAdvertise request per
 * block and moving to the next block only from inside the previous callback, so rows reach mList
 * in block order. A show type 6 block at index 0 becomes the banner header, and show type 8 blocks
 * go through getIndexDataList, which pages only when its block is the last one. The fields
 * loadEnd, page and isRefresh are shared by the refresh, load-more and event paths and gate
 * overlapping loads. Exposure callbacks map adapter positions back to mList and report ads once
 * through alreadyUpdate and bannerUpdate, which releaseData clears on pause and refresh.
 */
package com.braveno.vflow.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.braveno.app.kits.util.DensityUtil;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.utils.TimeUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.activity.RecommendVipActivity;
import com.braveno.vflow.activity.UploadInfoActivity;
import com.braveno.vflow.adapter.RecommendAdapter;
import com.braveno.vflow.adapter.RecommendHeadBannerAdapter;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.AuthorizeConfigRespDto;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.DetailBean;
import com.braveno.vflow.bean.HorizontalBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.OnlineBean;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.bean.ServiceAgreement;
import com.braveno.vflow.bean.SocialTapModel;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.dialog.NoticeDialog;
import com.braveno.vflow.dialog.NoticeSelfDialog;
import com.braveno.vflow.dialog.PhoneDialog;
import com.braveno.vflow.dialog.SelectNormalDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.manager.BaseRealVisibleUtil;
import com.braveno.vflow.manager.RVItemExposureListener;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.util.UpdateManager;
import com.braveno.vflow.view.ToastMaker;
import com.braveno.vflow.view.floatWindow.AttachButton;
import com.jalrodex.thread.ThreadDispatcher;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the swipe refresh listener and the adapter's load-more listener, so onRefresh and
 * onLoadMoreRequested are driven by the list widgets. Members used here but not declared here,
 * such as isVisible, isPrepare, mContext, mUpdateListener, hideLoadingDialog and startWebView, are
 * inherited.
 */
public class RecommendFragment extends PermissionAndRecommendBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set by newInstance and again in onCreate when the host is a MainActivity, so a fragment
     * recreated by the system still gets it; the scroll listeners null-check it before each use.
     */
    private MainActivity mMainActivity;
    /**
     * Last state passed to onScrollStateChanged, one of the RecyclerView SCROLL_STATE constants.
     */
    private int mScrollState;

    /**
     * These view fields are filled by ButterKnife from the layout returned by getLayoutResId.
     */
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.customer_service_text)
    TextView mCustomerServiceText;
    @BindView(R.id.customer_service)
    ImageView customer_service;

    @BindView(R.id.layout_title)
    LinearLayout layout_title;

    /**
     * Banner header inflated in initView; setHeadData attaches it to the adapter, and setData
     * detaches it whenever block 0 is not a banner or its banner comes back empty.
     */
    private View mHeadView;

    @BindView(R.id.layout_float)
    AttachButton layoutFloat;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.root_view)
    RelativeLayout root_view;

    /**
     * Footer with the subject title, risk tips and hotline set by getConfigText; each place that
     * shows it removes it first and then adds it, so only one copy is attached.
     */
    private View mFootView;
    private RecommendAdapter mAdapter;
    private RectangleIndicator mHeadIndicator;
    private Banner mHeadBanner;
    /**
     * Page number sent with every queryAdvertise request; reset to 1 by refreshes and resume
     * reloads, raised by onLoadMoreRequested and lowered again when that load-more request fails.
     */
    private int page = 1;
    /**
     * True when the current type 8 load rebuilds the list through setRefreshData, false when it
     * appends a load-more page to the adapter.
     */
    private boolean isRefresh = true;
    /**
     * Starts true so the first getTap is allowed to run.
     */
    private boolean loadEnd = true;
    /**
     * Adapter rows: one RecommendBean per non-8 block and one per type 8 ad. When headData is
     * non-empty the banner header sits at adapter position 0, so adapter positions are one higher
     * than indexes in this list.
     */
    private List<RecommendBean> mList = new ArrayList<>();
    /**
     * Banner ads already reported as exposed, matched by reference in onPageSelected.
     */
    private List<ADBean> bannerUpdate = new ArrayList<>();
    /**
     * Ads of the current banner header; getRecommendBean uses whether it is empty to decide if
     * adapter position 0 is the header.
     */
    private List<ADBean> headData = new ArrayList<>();
    /**
     * Ads already logged by uodateLog, matched by reference, so each ad instance is reported at
     * most once until releaseData clears the list.
     */
    private List<ADBean> alreadyUpdate = new ArrayList<>();
    private List<HorizontalBean> mHorizontalBeanList = new ArrayList<>();
    private RVItemExposureListener mRvItemExposureListener;
    /**
     * Starts true and is set again by the event handler; onResume consumes it to reload once, so a
     * fragment that was in the background during a login, logout or go-home event reloads when it
     * comes back.
     */
    private boolean isNewRefresh = true;
    /**
     * Set in setData to whether the type 8 block being loaded is the last block, the only case
     * that pages.
     */
    private boolean canLoadMore = true;
    private int menuId;
    private String mName;
    /**
     * Tracks whether the customer service image is slid in; cleared when scrolling stops and by
     * goneServicImg, set again when showServicImg's animation ends.
     */
    private boolean customerImgIsShow = true;
    private int h5Page = 1;

    /**
     * Slides the customer service image back in, but only when the hint text is not showing, so
     * the two do not overlap.
     */
    Runnable customerImgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCustomerServiceText.getVisibility() != View.VISIBLE) {
                showServicImg();
            }
        }
    };

    /**
     * The id and name go into the fragment arguments, so each instance keeps its own across recreation.
     */
    public static RecommendFragment newInstance(MainActivity mMainActivity, int menuId, String menuName) {
        RecommendFragment tf = new RecommendFragment();
        // Stored directly for the first creation; onCreate restores it from getActivity because a
        // plain field does not survive recreation.
        tf.mMainActivity = mMainActivity;
        Bundle args = new Bundle();
        args.putInt("menuId", menuId);
        args.putString("name", menuName);
        tf.setArguments(args);
        return tf;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments menuId stays 0 and mName null, and initData then falls back to the
        // string resource title.
        if (getArguments() != null) {
            menuId = getArguments().getInt("menuId");
            mName = getArguments().getString("name");
        }
        if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        // Registered here and unregistered in onDestroy, so events also arrive while the fragment
        // is in the background; the handler then only sets isNewRefresh.
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on the first resume after creation or after a login, logout or
        // go-home event; later resumes keep the list as it is.
        if (isNewRefresh) {
            isNewRefresh = false;
            page = 1;
            isRefresh = true;
            getTap(menuId);
        }
        // The daily recommendation check runs on each resume for logged-in users unless an app
        // update is pending; showRecommectDialog itself limits the screen to once per day.
        if (User.getInstance().isLogin() && !UpdateManager.getInstance().isNeedUpdate()) {
            getConfigPicture();
        }
        // Paired with setUpdate(false) in onPause, so the update listener is active only while
        // this fragment is resumed.
        if (mUpdateListener != null) {
            mUpdateListener.setUpdate(true);
        }
        // Rechecks which rows are on screen, because releaseData in onPause reset the exposure
        // listener.
        if (null != mRvItemExposureListener) {
            mRvItemExposureListener.checkChildExposeStatus();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_index;
    }

    /**
     * Chooses the hint text and icon by VIP status. The slide-in after 500 ms and slide-out after
     * 5000 ms run only once per install: the preference flag defaults to true and is written as
     * false before the animations are posted.
     */
    private void setCustomerView() {
        if (User.getInstance().isVip()) {
            mCustomerServiceText.setText("尊敬的钻石会员\n如有疑问，可随时联系您的专属客服");
            customer_service.setImageResource(R.drawable.vip_customer_service_img);
        } else {
            mCustomerServiceText.setText("如有疑问，可随时联系您的在线客服");
            customer_service.setImageResource(R.drawable.customer_service_img);

        }

        boolean show = (boolean) SPUtils.get("customer_service_show", true);
        if (show) {
            SPUtils.put("customer_service_show", false);
            ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both delayed posts check getContext because the fragment may be detached by
                    // the time they run.
                    if (getContext() != null) {
                        setViewAnime();
                    }
                }
            }, 500);

            ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        finishAnime();
                    }
                }
            }, 5000);
        }

    }

    /**
     * 每天首次显示推荐
     */
    private void showRecommectDialog(ArrayList<IndexBean> mNewList) {
        // A default of 0L is a time long past, so isToday is false and a first run always reaches
        // the dialog path.
        long time = (long) SPUtils.get("recommend_time", 0L);
        if (!TimeUtils.isToday(time)) {
            // The timestamp is saved only for logged-in users, so a logged-out user is checked
            // again on the next call.
            if (User.getInstance().isLogin()) {
                SPUtils.put("recommend_time", TimeUtils.getNowMills());
                Intent intent = new Intent(getContext(), RecommendVipActivity.class);
                // Both branches pass the same ad list; only the type extra differs, 1 for VIP
                // users and 0 otherwise.
                if (User.getInstance().isVip()) {
                    intent.putExtra("type", 1);
                    intent.putParcelableArrayListExtra("indexList", mNewList);

                } else {
                    intent.putExtra("type", 0);
                    intent.putParcelableArrayListExtra("indexList", mNewList);
                }

                getContext().startActivity(intent);

            }
        }


    }

    @Override
    protected void initView(View rootView) {
        // Flag read by the base class to know the views of this fragment are ready.
        isPrepare = true;
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.tab_select)
        );
        // Change animations are turned off so notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Inflated with a null parent because the adapter attaches these views as header and
        // footer itself.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.index_head, null, false);
        mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.index_foot, null, false);

        initHeadView();
        initFootView();


        // Created once per fragment instance; the adapter starts with no data and receives rows
        // from setData, setRefreshData or addData.
        if (null == mAdapter) {
            mAdapter = new RecommendAdapter(null, getActivity(), 0, this);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }

        mRvItemExposureListener = new RVItemExposureListener();
        // Each callback maps the adapter position to a row and logs some of its ads. On becoming
        // visible: type 1 logs all its ads, type 2 the first, types 3 and 9 every ad directly
        // without the alreadyUpdate check, type 4 the first five, type 5 the first six, and type 8
        // its single ad.
        mRvItemExposureListener.init(mRecycleView, new RVItemExposureListener.IOnExposureListener() {
            @Override
            public void onExposure(int position) {

                JLog.d("onExposure::" + position);
                // isVisible keeps exposures from being logged while this fragment's tab is not
                // shown.
                if (ListUtils.isNotEmpty(mList) && isVisible == true) {
                    RecommendBean recommendBean = getRecommendBean(position);
                    if (null == recommendBean) {
                        return;
                    }
                    switch (recommendBean.getType()) {
                        case 1:
                            uodateLog(recommendBean, recommendBean.getADBeanList().size());
                            break;
                        case 2:
                            if (ListUtils.isNotEmpty(recommendBean.getADBeanList())) {
                                ApiHelper.getInstance().updateLog(recommendBean.getADBeanList().get(0), Constant.EXPOSURE_CONSTANT);
                            }
                            break;
                        case 3:
                        case 9:
                            for (ADBean adBean : recommendBean.getADBeanList()) {
                                ApiHelper.getInstance().updateLog(adBean, Constant.EXPOSURE_CONSTANT);
                            }
                            break;
                        case 4:
                            uodateLog(recommendBean, 5);
                            break;
                        case 5:
                            uodateLog(recommendBean, 6);
                            break;
                        case 8:
                            ApiHelper.getInstance().updateLog(recommendBean.getAdBean(), Constant.EXPOSURE_CONSTANT);
                            break;
                        default:
                            break;
                    }
                }



            }

            @Override
            public void onExposureHalf(int position) {
                // A half-visible row logs part of a horizontal row: type 1 the first two ads, type
                // 4 the first, type 5 the first three. For type 5 the second call with 2 adds
                // nothing, since those two ads are already in alreadyUpdate.
                if (ListUtils.isNotEmpty(mList) && isVisible == true) {
                    RecommendBean recommendBean = getRecommendBean(position);
                    if (null == recommendBean) {
                        return;
                    }
                    switch (recommendBean.getType()) {
                        case 1:
                            uodateLog(recommendBean, 2);
                            break;
                        case 4:
                            uodateLog(recommendBean, 1);
                            break;
                        case 5:
                            uodateLog(recommendBean, 3);
                            uodateLog(recommendBean, 2);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onExposureTwoThird(int position) {
                // At two thirds visible, types 1 and 4 log their first three ads; ads logged at
                // half visibility are skipped by uodateLog.
                if (ListUtils.isNotEmpty(mList)&& isVisible == true) {
                    RecommendBean recommendBean = getRecommendBean(position);
                    if (null == recommendBean) {
                        return;
                    }
                    switch (recommendBean.getType()) {
                        case 1:
                        case 4:
                            uodateLog(recommendBean, 3);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onExposureThreeQuarters(int position) {
                // Repeats the two-thirds count for type 4, so it only logs those of the first
                // three ads not yet in alreadyUpdate.
                if (ListUtils.isNotEmpty(mList)&& isVisible == true) {
                    RecommendBean recommendBean = getRecommendBean(position);
                    if (null == recommendBean) {
                        return;
                    }
                    switch (recommendBean.getType()) {

                        case 4:
                            uodateLog(recommendBean, 3);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Returns true without sending anything here; logging happens in the callbacks above
            // through updateLog.
            @Override
            public Boolean onUpload(List<Integer> exposureList) {
                return true;
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false only at the very top, where -1 is passed to
                // setTapShow in place of a scroll delta.
                if (!mRecycleView.canScrollVertically(-1)) {
                    if (mMainActivity != null) {
                        mMainActivity.setTapShow(-1);
                    }
                }
                mScrollState = newState;
                // Exposure is recounted only when scrolling stops, so rows that flash past during
                // a fling are not reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止后重新统计曝光
                    if (null != mRvItemExposureListener) {
                        mRvItemExposureListener.checkChildExposeStatus();
                    }
                    BaseRealVisibleUtil.getInstance().calculateRealVisible();
                    customerImgIsShow = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards each scroll delta to the activity; dy is positive while the content
                // moves up.
                if (mMainActivity != null) {
                    mMainActivity.setTapShow(dy);
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //通过LayoutManager找到当前显示的第一个条目的view
                int position = layoutManager.findFirstVisibleItemPosition();//获取第一个可见view的位置
                View firstVisiableChildView = layoutManager.findViewByPosition(position);//获取第一个可见的view
                // The title bar fades only with a banner; without one getTap has already made it
                // opaque and the list sits below it.
                if (haveBanner) {
                    if (position == 0) {
                        // Example: if 50dp is 150px, a header top of -75 gives scale 0.5 and alpha
                        // 127, a half transparent blue bar; from -150 on the first branch keeps it
                        // fully opaque.
                        int scollYHeight = -firstVisiableChildView.getTop();
                        if (scollYHeight >= DensityUtil.dip2px(getContext(), 50)) {
                            layout_title.setBackgroundColor(Color.argb(255, 52, 124, 239));
                            mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                        } else {
                            float scale = (float) scollYHeight / DensityUtil.dip2px(getContext(), 50);//算出滑动距离比例
                            float alpha = (255 * scale);
                            layout_title.setBackgroundColor(Color.argb((int) alpha, 52, 124, 239));
                            mTvTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255));

                        }
                    } else {
                        // Once the banner header is scrolled off, the bar is forced opaque in case
                        // a fast fling skipped the last fade step.
                        mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                        layout_title.setBackgroundColor(Color.argb(255, 52, 124, 239));
                    }
                }


            }
        });
        // Runs after every layout pass, so rows added by setNewData or addData get their
        // visibility measured without a scroll.
        mRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BaseRealVisibleUtil.getInstance().calculateRealVisible();
            }
        });
        // The floating button needs a logged-in user. A loaded config with an empty customer
        // service type does nothing; otherwise the choice dialog opens with the current config.
        layoutFloat.setCallBack(() -> {
            if (User.getInstance().needToLogin(getActivity())) return;
            if (mConfig != null && TextUtils.isEmpty(mConfig.getCustomerServiceType()))
                return;
            SelectNormalDialog selectNormalDialog = new SelectNormalDialog(mContext, mConfig);
            selectNormalDialog.setClickListener(new SelectNormalDialog.OnClickClickListener() {
                @Override
                public void online() {
                    //在线客服
                    startWebView(mConfig.getCustomerUrl(), "在线客服");

                }

                @Override
                public void say(boolean isOnline, boolean isPhone) {
                    // Asks the server first: a showTag of 1 sends the user to the complaint page
                    // whatever the flags say; otherwise online chat, the phone dialog or a toast,
                    // in that order of preference. A failed request does nothing.
                    ApiHelper.getInstance().getOnline(new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            OnlineBean onlineBean = (OnlineBean) entity.getData();
                            if (null != onlineBean && onlineBean.getShowTag() == 1) {
                                startWebView(mConfig.getComplainUrl(), "投诉中心");
                            } else {
                                if (isOnline) {
                                    online();
                                } else if (isPhone) {
                                    phone();
                                } else {
                                    ToastMaker.show("请联系客服，谢谢！");
                                }
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {

                        }
                    });
                }

                @Override
                public void phone() {
                    PhoneDialog phoneDialog = new PhoneDialog(mContext, mConfig);
                    phoneDialog.show();


                }

            });
            selectNormalDialog.show();
        });

        // Called after initFootView so the footer text views it fills already exist.
        getConfigText();
    }

    /**
     * Null until detailByAppCode succeeds; read by the floating button and its dialogs.
     */
    private DetailBean mConfig;
    private TextView mTvFootTitle;
    private TextView mTvFootSubTitle;
    private TextView mTvFootTips;

    /**
     * Fills the footer texts and shows the floating customer service button only when
     * customerSwitch is 1. A null payload leaves the footer and button unchanged, and a failed
     * request is ignored.
     */
    public void getConfigText() {
        ApiHelper.getInstance().detailByAppCode(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取后台配置启动图 --- " + new Gson().toJson(entity));
                mConfig = (DetailBean) entity.getData();
                if (mConfig == null) return;
                mTvFootTitle.setText(mConfig.getSubjectInfoTitle());
                mTvFootSubTitle.setText(mConfig.getRiskTips());
                mTvFootTips.setText("客服及投诉热线: " + mConfig.getStaffContactPhone() + " (工作时间: " + mConfig.getServiceTime() + ")");
                if (mConfig.getCustomerSwitch() == 1) {

                    layoutFloat.setVisibility(View.VISIBLE);
                } else {

                    layoutFloat.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Must run before getConfigText, whose callback writes into these three views.
     */
    private void initFootView() {
        mTvFootTitle = (TextView) mFootView.findViewById(R.id.tv_foot_title);
        mTvFootSubTitle = (TextView) mFootView.findViewById(R.id.tv_foot_sub_title);
        mTvFootTips = (TextView) mFootView.findViewById(R.id.tv_foot_tips);
    }

    /**
     * Maps an adapter position to mList, skipping the header. With a non-empty headData, position
     * 0 is the banner and position 3 maps to mList.get(2); without it positions map one to one.
     * Positions past the rows, such as the footer or load-more row, give null.
     */
    private RecommendBean getRecommendBean(int position) {
        RecommendBean recommendBean;
        if (ListUtils.isNotEmpty(headData)) {
            if (position == 0) {
                return null;
            }
            if ((position - 1) >= mList.size()) {
                return null;
            }
            recommendBean = mList.get(position - 1);
        } else {
            if (position >= mList.size()) {

                return null;
            }
            recommendBean = mList.get(position);

        }
        return recommendBean;
    }

    /**
     * Logs the first i ads of a row, skipping any instance already in alreadyUpdate. Example: a
     * row of 8 ads with i = 5 logs ads 0 to 4, and a later call with i = 6 logs only ad 5. The
     * method is synchronized on the fragment, so two callers cannot interleave the check and the
     * add.
     */
    synchronized private void uodateLog(RecommendBean recommendBean, int i) {
        List<ADBean> adBeanList = recommendBean.getADBeanList();
        for (int j = 0; j < adBeanList.size(); j++) {
            boolean iscContinue = false;
            // Stops once i ads have been looked at; an i larger than the row, such as a count of 6
            // on a row of 4, simply logs all of them.
            if (j >= i) {
                return;
            }
            ADBean fiveAdBean = adBeanList.get(j);
            for (ADBean adBean : alreadyUpdate) {
                // Reference comparison: an equal ad from a newer response object counts as not yet
                // logged.
                if (adBean == fiveAdBean) {
                    iscContinue = true;
                }
            }
            if (!iscContinue) {
                alreadyUpdate.add(fiveAdBean);
                ApiHelper.getInstance().updateLog(fiveAdBean, Constant.EXPOSURE_CONSTANT);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusHelper.unregister(this);

    }

    @Override
    protected void initData() {
        if (mContext != null) {
            // An empty or missing menu name falls back to the default title resource.
            String middleTitle = StringUtil.isEmpty(mName) ? mContext.getResources().getString(R.string.recommenf_title) : mName;
            mTvTitle.setText(middleTitle);
        }
    }

    /**
     * True when the current page has a block with show type 6; set in getTap, cleared in setData
     * when block 0's banner comes back empty. It decides whether the list overlaps the title bar
     * and whether onScrolled fades the bar.
     */
    private boolean haveBanner = false;


    private void initHeadView() {
        mHeadBanner = (Banner) mHeadView.findViewById(R.id.recommend_head_banner);
        mHeadIndicator = (RectangleIndicator) mHeadView.findViewById(R.id.recommend_head_indicator);
    }

    /**
     * Replaces headData and reattaches the header, then sets up the carousel to loop every 5000 ms
     * with a 4dp high indicator, 4dp wide for other slides and 16dp for the selected one. A null
     * list leaves the current header in place.
     */
    private void setHeadData(final List<ADBean> adBeanList) {
        if (adBeanList == null) return;
        headData = adBeanList;
        // Clearing all headers first keeps exactly one banner header attached across reloads.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mHeadView);
        RecommendHeadBannerAdapter mRecommendBannerAdapter = new RecommendHeadBannerAdapter(adBeanList, getContext());
        mHeadBanner.setAdapter(mRecommendBannerAdapter)
                .setBannerGalleryEffect(0, 0, 1.0f)
                .isAutoLoop(true)
                .setLoopTime(5000)
                .setIndicator(mHeadIndicator, false)
                .setIndicatorWidth(UIUtil.dip2px(getContext(), 4), UIUtil.dip2px(getContext(), 16))
                .setIndicatorHeight(UIUtil.dip2px(getContext(), 4))
                .setIndicatorSelectedColorRes(R.color.white)
                .setIndicatorNormalColorRes(R.color.white_40);
        mRecommendBannerAdapter.setPermissionOnClick(new RecommendHeadBannerAdapter.PermissionOnClick() {
            @Override
            public void onClick(ADBean adBean) {

                if (User.getInstance().needToLogin(getActivity())) return;
                ApiHelper.getInstance().updateLog(adBean, Constant.CLICK_CONSTANT);
                // 任务点击统计
                if ("1".equals(adBean.getMarketTargetType())) {
                    ApiHelper.getInstance().businessClickRecord(adBean.getId(), adBean.getMarketId());
                    MyTaskUtil.customizeTask("1", adBean.getMarketId());
                }
                // The authorization config picks the route. With synchronize set and a certified
                // user (base and card status both 1), signAgreement chooses operateSelf or
                // operateUrl; an uncertified user goes to UploadInfoActivity, and a null user bean
                // does nothing. Without synchronize, with null data or on failure, operateUrl
                // runs.
                ApiHelper.getInstance().queryDataAuthorizeConfig(adBean.getId(), new ApiCallBack() {

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        JLog.d("获取用户授权配置 ----- " + new Gson().toJson(entity));
                        AuthorizeConfigRespDto authorizeConfigRespDto = (AuthorizeConfigRespDto) entity.getData();
                        if (authorizeConfigRespDto != null) {
                            if (authorizeConfigRespDto.isSynchronize()) {
                                UserBean usersBean = User.getInstance().getUsersBean();
                                if (null != usersBean) {
                                    CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
                                    if (userModel.getBaseStatus() == 1 && userModel.getCardStatus() == 1) {
                                        if (authorizeConfigRespDto.isSignAgreement()) {
                                            operateSelf(adBean, authorizeConfigRespDto);
                                        } else {
                                            operateUrl(adBean);
                                        }
                                    } else {
                                        Intent intentInfo = new Intent(mContext, UploadInfoActivity.class);
                                        intentInfo.putExtra("url", adBean.getExternalPage());
                                        intentInfo.putExtra("product_id", adBean.getId());
                                        intentInfo.putExtra("title", adBean.getAdName());
                                        intentInfo.putExtra("showTitle", adBean.getShowH5Title());
                                        mContext.startActivity(intentInfo);
                                    }
                                }
                            } else {
                                operateUrl(adBean);
                            }
                        } else {
                            operateUrl(adBean);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        operateUrl(adBean);
                    }
                });

            }
        });
        // The first slide is on screen at once, so it is reported here; onPageSelected reports the
        // other slides the first time each is shown.
        ApiHelper.getInstance().updateLog(adBeanList.get(0), Constant.EXPOSURE_CONSTANT);
        bannerUpdate.add(adBeanList.get(0));
        mHeadBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (ListUtils.isNotEmpty(adBeanList)) {
                    for (ADBean adBean : bannerUpdate) {
                        // Reference comparison against bannerUpdate, so a slide already reported
                        // returns without logging again.
                        if (adBeanList.get(position) == adBean) {
                            return;
                        }
                    }
                    ApiHelper.getInstance().updateLog(adBeanList.get(position), Constant.EXPOSURE_CONSTANT);
                    bannerUpdate.add(adBeanList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    /**
     * Appends id, page and type as query values to the detail path on the H5 host; for example id
     * 12, page 1, type 3 gives the query productId=12&curPage=1&productType=3.
     */
    public String getStringUrl(int id, int page, int type) {
        String url = "";
        try {

            url = URLConfig.H5_HOST + "finance/detail?productId=" + id + "&curPage=" + page + "&productType=" + type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Stops both loading indicators, the pull-to-refresh spinner and the loading dialog; called
     * wherever a load ends.
     */
    private void checkListDate() {
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        releaseData(true);
        page = 1;
        getTap(menuId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case "update_fragment":
                isNewRefresh = true;
                if (isVisible) {
                    onRefresh();
                }
                break; //状态改变之后刷新
            case "logout_success":
                isNewRefresh = true;
                if (isVisible) {
                    onRefresh();
                }
                break; //状态改变之后刷新
            case "go_home":
                isNewRefresh = true;
                if (isVisible) {
                    onRefresh();
                }
                break; //状态改变之后刷新
            default:
                break;
        }
    }

    /**
     * Hides the hint text only when the out animation ends, so it stays visible while sliding out.
     */
    private void finishAnime() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.customer_service_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCustomerServiceText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCustomerServiceText.startAnimation(animation);
    }

    /**
     * fillAfter keeps the final frame after the animation ends; the image is also made fully
     * opaque, undoing the alpha of 90 set by goneServicImg.
     */
    private void showServicImg() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.customer_service_img_in);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customerImgIsShow = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        customer_service.startAnimation(animation);
        customer_service.setImageAlpha(255);
    }

    /**
     * customerImgIsShow drops to false at once, not only at the end, so the runnable can bring the
     * image back during the slide-out; it then rests at alpha 90 out of 255.
     */
    private void goneServicImg() {
        customerImgIsShow = false;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.customer_service_img_out);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customerImgIsShow = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        customer_service.startAnimation(animation);
        customer_service.setImageAlpha(90);
    }

    /**
     * setAnimation starts the slide-in on the next draw of the now visible text.
     */
    private void setViewAnime() {
        mCustomerServiceText.setVisibility(View.VISIBLE);
        mCustomerServiceText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.customer_service_in));
    }

    /**
     * Only delegates to getRecommendList; the daily limit lives in showRecommectDialog.
     */
    public void getConfigPicture() {
        getRecommendList();
    }

    /**
     * Keeps at most the first three random ads, for example three out of five, and passes them to
     * showRecommectDialog. An empty response, a failure or any exception while handling it ends
     * quietly.
     */
    private void getRecommendList() {
        ApiHelper.getInstance().randomAd(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                try {
                    List<IndexBean> indexPageBean = (List<IndexBean>) entity.getData();
                    if (ListUtils.isEmpty(indexPageBean)) {
                        return;
                    }
                    ArrayList<IndexBean> mNewList = new ArrayList<>();
                    if (ListUtils.isNotEmpty(indexPageBean)) {
                        for (int i = 0; i < indexPageBean.size(); i++) {
                            if (i < 3) {
                                mNewList.add(indexPageBean.get(i));
                            }
                        }
                    }
                    if (ListUtils.isNotEmpty(mNewList)) {
                        showRecommectDialog(mNewList);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Block descriptors for the current menu page; replaced on each getTap, read by index in
     * setData and scanned by onLoadMoreRequested.
     */
    private List<SocialTapModel> mSocialTapModelList = new ArrayList<>();

    /**
     * loadEnd is the in-flight guard. While a load is running, a new call only stops the spinner.
     * It becomes true again in setRefreshData, at the last block in setData, and when a request
     * fails or returns no blocks.
     */
    public void getTap(int menuId) {
        if (!loadEnd) {
            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // Footers are cleared before loading so the old footer does not sit above the new rows; it
        // is added back when the last block finishes.
        mAdapter.removeAllFooterView();
        loadEnd = false;

        Map<String, Object> map = new HashMap<>();
        map.put("menuId", menuId);
        ApiHelper.getInstance().getAppPageAdBlocks(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {

                // The payload may be null; the emptiness check below treats null and empty alike.
                mSocialTapModelList = (List<SocialTapModel>) entity.getData();
                haveBanner = false;
                if (ListUtils.isNotEmpty(mSocialTapModelList)) {
                    for (SocialTapModel socialTapModel : mSocialTapModelList) {
                        // Any block with show type 6 sets haveBanner, whatever its index, though
                        // setData only builds the header from block 0.
                        if (Integer.valueOf(socialTapModel.getBlockShowType()) == 6) {
                            haveBanner = true;
                        }
                    }
                } else {
                    // With no blocks the load ends here; setData(0) further down returns at once
                    // because the list is empty.
                    loadEnd = true;
                    if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
                // Without a banner the refresh layout is placed below the title bar and the bar is
                // opaque. With one, the layout starts at the bar's top and the bar is transparent,
                // so the banner shows through until onScrolled fades the bar in.
                if (!haveBanner) {
                    ((RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, 0);
                    ((RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_title);
                    mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                    layout_title.setBackgroundColor(Color.argb(255, 52, 124, 239));
                } else {
                    ((RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, R.id.layout_title);
                    layout_title.setBackgroundColor(Color.argb(0, 52, 124, 239));
                    mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
                }
                // Old rows are cleared and an empty list is pushed at once, so stale rows
                // disappear before the new blocks arrive.
                if (ListUtils.isNotEmpty(mList)) {
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.setNewData(mList);
                    }
                }
                // Starts the block chain at index 0.
                setData(0);

            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A failed block request ends the load and stops the spinner.
                loadEnd = true;
                checkListDate();
            }
        });

    }

    /**
     * Loads block i and, from its callback, block i + 1, until the last block finishes the list.
     * Example with show types [6, 1, 8]: block 0 sets the banner and calls setData(1), block 1
     * adds a type 1 row and calls setData(2), and block 2 is a last type 8 block that
     * getIndexDataList pages.
     */
    private void setData(int i) {
        // An empty list, or an index past the end, does nothing and leaves loadEnd untouched.
        if (!ListUtils.isNotEmpty(mSocialTapModelList)) {
            return;
        }

        if (mSocialTapModelList.size() > i) {
            SocialTapModel socialTapModel = mSocialTapModelList.get(i);
            // A non-banner first block drops the header before its request, so a banner from the
            // previous load disappears at once.
            if (i == 0 && !Integer.valueOf(socialTapModel.getBlockShowType()).equals(6)) {
                if (mHeadView != null) {
                    mAdapter.removeHeaderView(mHeadView);
                }
            }
            if (Integer.valueOf(socialTapModel.getBlockShowType()) == 8) {
                if (i == mSocialTapModelList.size() - 1) {
                    canLoadMore = true;
                    // -1 is passed because a last block never continues the chain.
                    getIndexDataList(true, socialTapModel.getBlockName(), socialTapModel, -1);
                } else {
                    canLoadMore = false;
                    getIndexDataList(false, socialTapModel.getBlockName(), socialTapModel, i);
                }
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            // Non-8 blocks ask for all their ads in one request, unlike the type 8 requests of 10.
            params.put("size", Integer.MAX_VALUE);
            params.put("pageCode", menuId);
            params.put("blockType", socialTapModel.getBlockType());
            params.put("showCode", socialTapModel.getId());

            ApiHelper.getInstance().queryAdvertise(params, new ApiListCallBack() {
                @Override
                public void onSuccess(BaseListEntity entity) {

                    List<ADBean> adBeans = (List<ADBean>) entity.getData();
                    if (i == 0) {
                        if (Integer.valueOf(socialTapModel.getBlockShowType()).equals(6)) {
                            if (!ListUtils.isEmpty(adBeans)) {
                                setHeadData(adBeans);
                                // A banner as the only block finishes the load here, with
                                // load-more left as it was and the footer attached once.
                                if (mSocialTapModelList.size() == 1) {
                                    loadEnd = true;
                                    mAdapter.removeFooterView(mFootView);
                                    mAdapter.addFooterView(mFootView);
                                    checkListDate();
                                } else {
                                    setData(1);
                                }
                                // Returning skips the row switch, so a banner block never adds a
                                // row to mList.
                                return;
                            } else {
                                ((RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, 0);
                                ((RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_title);
                                // An empty banner puts the layout back in the no-banner state and
                                // clears haveBanner so onScrolled stops fading; the shared tail
                                // below then adds no row because adBeans is empty.
                                mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                                layout_title.setBackgroundColor(Color.argb(255, 52, 124, 239));
                                haveBanner = false;
                                if (mHeadView != null) {
                                    mAdapter.removeHeaderView(mHeadView);
                                }
                            }
                        } else {
                            if (mHeadView != null) {
                                mAdapter.removeHeaderView(mHeadView);
                            }
                        }

                    }

                    if (ListUtils.isNotEmpty(adBeans)) {

                        // Show types 1 to 5 and 9 each become one row carrying the block's name
                        // and description; any other type, including a type 6 after index 0, adds
                        // nothing.
                        switch (Integer.valueOf(socialTapModel.getBlockShowType())) {
                            case 1:
                                mList.add(new RecommendBean(adBeans,
                                        1,
                                        socialTapModel.getBlockName(),
                                        socialTapModel.getBlockDesc()));
                                break;
                            case 2:
                                mList.add(new RecommendBean(adBeans,
                                        2,
                                        socialTapModel.getBlockName(),
                                        socialTapModel.getBlockDesc()));
                                break;
                            case 3:
                                mList.add(new RecommendBean(adBeans,
                                        3,
                                        socialTapModel.getBlockName(),
                                        socialTapModel.getBlockDesc()));
                                break;
                            case 4:
                                mList.add(new RecommendBean(adBeans,
                                        4,
                                        socialTapModel.getBlockName(),
                                        socialTapModel.getBlockDesc()));
                                break;
                            case 5:
                                mList.add(new RecommendBean(adBeans,
                                        5,
                                        socialTapModel.getBlockName(),
                                        socialTapModel.getBlockDesc()));
                                break;
                            case 9:
                                mList.add(new RecommendBean(adBeans,
                                        9,
                                        socialTapModel.getBlockName(),
                                        socialTapModel.getBlockDesc()));
                                break;
                            default:
                                break;
                        }
                    }

                    // On the last block, an empty result with no banner only resets loadEnd.
                    // Otherwise the rows are pushed, load-more is marked ended because these
                    // blocks do not page, and the footer is attached once.
                    if (i == mSocialTapModelList.size() - 1) {
                        checkListDate();

                        if (ListUtils.isEmpty(mList) && ListUtils.isEmpty(headData)) {
                            loadEnd = true;
                            return;
                        } else {
                            loadEnd = true;
                            mAdapter.setNewData(mList);
                            // 恢复初始化的状态
                            mAdapter.loadMoreEnd();
                            mAdapter.removeFooterView(mFootView);
                            mAdapter.addFooterView(mFootView);
                            checkListDate();
                        }
                    } else {
                        // Not the last block, so the chain moves to the next one.
                        setData(i + 1);
                    }

                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    // A failure ends the chain: later blocks are not requested and setNewData is
                    // not called for this load.
                    loadEnd = true;
                    checkListDate();

                }
            });
        }


    }

    /**
     * Loads one page of 10 ads for a type 8 block. As the last block (isLoadMore true) it rebuilds
     * the list through setRefreshData or appends a page. As an earlier block it drops ads at index
     * 5 and above that carry an extend model, flags the one at index 4 with setLoadMore, and
     * continues with setData(i + 1).
     */
    private void getIndexDataList(final boolean isLoadMore, String blockName, SocialTapModel socialTapModel, int i) {
        // The footer is taken off during the request so new rows are not placed after it.
        mAdapter.removeFooterView(mFootView);
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        params.put("pageCode", menuId);
        params.put("blockType", socialTapModel.getBlockType());
        params.put("showCode", socialTapModel.getId());

        ApiHelper.getInstance().queryAdvertise(params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                try {
                    List<ADBean> adBeans = (List<ADBean>) entity.getData();
                    if (ListUtils.isEmpty(adBeans)) {
                        if (isLoadMore) {
                            // On a refresh an empty last block still calls setRefreshData, so rows
                            // from earlier blocks are shown and paging is settled.
                            if (isRefresh) {
                                setRefreshData();
                            } else {
                                if (null != adBeans && adBeans.size() >= 10) {
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mAdapter.loadMoreEnd(false);
                                    mAdapter.removeFooterView(mFootView);
                                    mAdapter.addFooterView(mFootView);
                                }

                            }
                            checkListDate();
                        } else {
                            // An earlier block with no ads is skipped and the chain moves on.
                            setData(i + 1);
                        }

                        return;
                    }
                    List<RecommendBean> mTemporaryList = new ArrayList<>();
                    for (int j = 0; j < adBeans.size(); j++) {
                        // The first ad gets the block name as the title inside its extend model,
                        // written back into the ad as JSON, so the row can show the block heading.
                        if (j == 0) {

                            if (StringUtil.isNotEmpty(adBeans.get(j).getExtendJsonModel())) {
                                IndexBean indexBean = JsonUtil.stringToBean(adBeans.get(j).getExtendJsonModel(), IndexBean.class);
                                if (indexBean == null) {
                                    // A model that does not parse into an IndexBean drops this ad
                                    // instead of failing the whole page.
                                    continue;
                                }
                                if (StringUtil.isNotEmpty(blockName)) {
                                    indexBean.setTitle(blockName);
                                }

                                adBeans.get(j).setExtendJsonModel(JsonUtil.beanToString(indexBean));
                                mTemporaryList.add(new RecommendBean(adBeans.get(j),
                                        8,
                                        menuId,
                                        socialTapModel.getBlockType(),
                                        socialTapModel.getId()));
                            } else {
                                // An ad without an extend model becomes a row that carries the
                                // block name directly.
                                mTemporaryList.add(new RecommendBean(adBeans.get(j),
                                        8,
                                        blockName));
                            }
                        } else {

                            if (StringUtil.isNotEmpty(adBeans.get(j).getExtendJsonModel())) {
                                IndexBean indexBean = JsonUtil.stringToBean(adBeans.get(j).getExtendJsonModel(), IndexBean.class);
                                if (indexBean == null) {
                                    continue;
                                }
                                // The last block keeps every parsed ad because it can page;
                                // earlier blocks keep a short preview.
                                if (isLoadMore) {
                                    mTemporaryList.add(new RecommendBean(adBeans.get(j),
                                            8,
                                            menuId,
                                            socialTapModel.getBlockType(),
                                            socialTapModel.getId()));
                                } else {

                                    // Example: with 10 ads that all have extend models, an earlier
                                    // block keeps indexes 0 to 4, and index 4 carries loadMore
                                    // true.
                                    if (j < 5) {
                                        if (j == 4) {
                                            indexBean.setLoadMore(true);
                                        }
                                        adBeans.get(j).setExtendJsonModel(JsonUtil.beanToString(indexBean));

                                        mTemporaryList.add(new RecommendBean(adBeans.get(j),
                                                8,
                                                menuId,
                                                socialTapModel.getBlockType(),
                                                socialTapModel.getId()));
                                    }

                                }


                            } else {
                                mTemporaryList.add(new RecommendBean(adBeans.get(j),
                                        8,
                                        menuId,
                                        socialTapModel.getBlockType(),
                                        socialTapModel.getId()));
                            }


                        }

                    }
                    // The last block either finishes a refresh through mList or appends a
                    // load-more page; an earlier block adds its rows to mList and continues the
                    // chain.
                    if (isLoadMore) {
                        if (isRefresh) {
                            mList.addAll(mTemporaryList);
                            setRefreshData();
                        } else {
                            // Load-more pages are appended with addData rather than by resetting
                            // the data through setNewData.
                            if (null != adBeans) {
                                mAdapter.addData(mTemporaryList);
                            }
                            // A full page of 10 leaves load-more open; fewer means the last page,
                            // so loadMoreEnd(false) shows the end view and the footer is attached
                            // once. The count is of ads returned, not rows kept. Example: 7 ads on
                            // page 3 ends paging.
                            if (null != adBeans && adBeans.size() >= 10) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd(false);
                                mAdapter.removeFooterView(mFootView);
                                mAdapter.addFooterView(mFootView);
                            }

                        }
                        checkListDate();
                    } else {
                        mList.addAll(mTemporaryList);
                        setData(i + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A failed page stops the spinner and ends the chain; a failed load more steps the
                // page back and marks the footer failed.
                if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                loadEnd = true;
                if (isLoadMore && !isRefresh) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Finishes a refresh whose last block is type 8. An empty list disables load-more; fewer than
     * 10 rows shows the footer and ends paging; 10 or more leaves paging open. The count includes
     * rows from earlier blocks: 4 earlier rows plus 3 ads gives 7, so paging ends at once.
     */
    private void setRefreshData() {
        loadEnd = true;
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
        } else {
            if (mList.size() < 10) {
                mAdapter.removeFooterView(mFootView);
                mAdapter.addFooterView(mFootView);
                mAdapter.setNewData(mList);
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreEnd();

            } else {
                mAdapter.setNewData(mList);
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(true);
            }

        }

    }

    @OnClick(R.id.customer_service)
    public void onClick() {
        if (User.getInstance().needToLogin(getActivity())) return;
        startWebView(URLConfig.CUSTOMERSERVICE_URL, "");

    }


    /**
     * page is incremented before the request, and only a type 8 block that is the last block is
     * asked for that page; earlier ones are fixed previews. An empty block name keeps the existing
     * titles unchanged.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        // page rises even when no block qualifies, in which case no request is made.
        page++;
        if (ListUtils.isNotEmpty(mSocialTapModelList)) {
            for (SocialTapModel socialTapModel : mSocialTapModelList) {
                if (Integer.valueOf(socialTapModel.getBlockShowType()) == 8
                        && socialTapModel == mSocialTapModelList.get(mSocialTapModelList.size() - 1)) {
                    getIndexDataList(true, "", socialTapModel, -1);

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseData(false) clears the exposure records, so returning to this screen reports the
        // visible ads again.
        releaseData(false);
        if (mUpdateListener != null) {
            mUpdateListener.setUpdate(false);
        }
    }

    /**
     * Resets exposure tracking: the real-visibility helper with the given flag, both lists of
     * reported ads, the row exposure listener and the update listener. Afterwards the same ads
     * count as new exposures.
     */
    private void releaseData(boolean reinitialize) {
        BaseRealVisibleUtil.getInstance().release(reinitialize);
        bannerUpdate.clear();
        alreadyUpdate.clear();
        if (null != mRvItemExposureListener) {
            mRvItemExposureListener.release();
        }
        if (mUpdateListener != null) {
            mUpdateListener.clean();
        }
    }


    /**
     * For agent ads (agent 1) with a certified user, looks up unsigned agreements first and, if
     * there are any, opens the page only from NoticeDialog's callback; with none, null data or a
     * failed request it opens the page at once. Uncertified users go to UploadInfoActivity; a null
     * user bean or a non-agent ad opens the page directly.
     */
    private void operateUrl(ADBean adBean) {
        if (adBean.getAgent() == 1) {
            UserBean usersBean = User.getInstance().getUsersBean();
            if (null != usersBean) {
                CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
                if (userModel.getBaseStatus() == 1 && userModel.getCardStatus() == 1) {
                    ApiHelper.getInstance().getNoAgreementList(new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            ServiceAgreement serviceAgreement = (ServiceAgreement) entity.getData();
                            if (serviceAgreement != null) {
                                List<Agreement> userAgreementRespDtoList = serviceAgreement.getUserAgreementRespDtoList();
                                if (ListUtils.isNotEmpty(userAgreementRespDtoList)) {
                                    NoticeDialog noticeDialog = new NoticeDialog(mContext, serviceAgreement);
                                    noticeDialog.show();
                                    // The page opens only through this callback, after the user
                                    // has gone through the agreement dialog.
                                    noticeDialog.setCallBack(() -> startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title()));
                                } else {
                                    startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title());
                                }
                            } else {
                                startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title());
                            }

                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title());
                        }
                    });
                } else {
                    Intent intentInfo = new Intent(mContext, UploadInfoActivity.class);
                    intentInfo.putExtra("url", adBean.getExternalPage());
                    intentInfo.putExtra("product_id", adBean.getId());
                    intentInfo.putExtra("title", adBean.getAdName());
                    intentInfo.putExtra("showTitle", adBean.getShowH5Title());
                    mContext.startActivity(intentInfo);
                }
            } else {
                startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title());
            }

        } else {

            startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title());
        }
    }

    /**
     * A certified user sees NoticeSelfDialog built from the authorization config and reaches the
     * page from its callback; an uncertified user goes to UploadInfoActivity with the same extras
     * as in operateUrl; a null user bean does nothing.
     */
    private void operateSelf(ADBean adBean, AuthorizeConfigRespDto authorizeConfigRespDto) {
        UserBean usersBean = User.getInstance().getUsersBean();
        if (null != usersBean) {
            CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
            if (userModel.getBaseStatus() == 1 && userModel.getCardStatus() == 1) {
                NoticeSelfDialog noticeDialog = new NoticeSelfDialog(mContext, authorizeConfigRespDto);
                noticeDialog.show();
                noticeDialog.setCallBack(() -> startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title()));
            } else {
                Intent intentInfo = new Intent(mContext, UploadInfoActivity.class);
                intentInfo.putExtra("url", adBean.getExternalPage());
                intentInfo.putExtra("product_id", adBean.getId());
                intentInfo.putExtra("title", adBean.getAdName());
                intentInfo.putExtra("showTitle", adBean.getShowH5Title());
                mContext.startActivity(intentInfo);
            }
        }
    }

}
