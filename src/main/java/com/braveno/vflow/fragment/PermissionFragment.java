/*
 * Shows a benefits page: a header with the member's status, coupon and record links and two header
 * ad slots, then a list of ad blocks below it. onResume and onRefresh call getTap, which fetches
 * the page's block list. setData then requests each block's ads in turn and adds one RecommendBean
 * row per block to mList, which goes to the adapter at the end. A block of show type 8 goes
 * through getIndexDataList, which is also the only source of paged load more. A scroll listener
 * logs ad exposure through uodateLog, fades the title bar in and hides or shows the floating
 * customer service button.
 */
package com.braveno.vflow.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lihang.ShadowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.util.DensityUtil;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.activity.MyCouponActivity;
import com.braveno.vflow.activity.MyOrderActivity;
import com.braveno.vflow.adapter.RecommendAdapter;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.bean.SocialTapModel;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.bean.UserWelfareVipRespDtoBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.manager.BaseRealVisibleUtil;
import com.braveno.vflow.manager.RVItemExposureListener;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.PermissionItemView;
import com.jalrodex.thread.ThreadDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter position 0 is always the inflated header, so list row p maps to mList.get(p - 1)
 * throughout this class.
 */
public class PermissionFragment extends PermissionAndRecommendBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Bound by ButterKnife from the layout given by getLayoutResId; the header views are looked up
     * by hand in initHeadView instead.
     */
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.customer_service_text)
    TextView mCustomerServiceText;

    @BindView(R.id.customer_service)
    ImageView customer_service;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * True from each onRefresh or first load until onLoadMoreRequested sets it false;
     * getIndexDataList uses it to choose between building mList and appending a page to the
     * adapter.
     */
    private boolean isRefresh = true;

    /**
     * Rows behind adapter positions 1 and up, built in block order by setData and getIndexDataList
     * and cleared when a new block list arrives.
     */
    private List<RecommendBean> mList = new ArrayList<>();
    /**
     * Blocks for this menu in server order, replaced on each successful getTap; setData indexes
     * into it by position.
     */
    private List<SocialTapModel> mSocialTapModelList = new ArrayList<>();

    private RecommendAdapter mAdapter;
    /**
     * Page number sent with each ad request; reset to 1 on refresh, raised by onLoadMoreRequested
     * and lowered again when a load-more page fails, so a retry asks for the same page.
     */
    private int page = 1;
    private MainActivity mMainActivity;
    private String mName;
    private int menuId;
    /**
     * Starts true and is set again by the logout and update events; onResume consumes it to reload
     * the header and the list once.
     */
    private boolean isNewRefresh = true;
    @BindView(R.id.layout_title)
    LinearLayout layout_title;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private View mHeadView;
    /**
     * 客服图标是否显示
     */
    private boolean customerImgIsShow = true;

    /**
     * Starts true so the first getTap is allowed to run.
     */
    private boolean loadEnd = true;

    /**
     * Brings the button back only if the text bubble is not showing, because the bubble has its
     * own timed show and hide.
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
    public static PermissionFragment newInstance(MainActivity mainActivity, int id, String name) {

        // The activity is kept directly on the instance, and onCreate sets it again from
        // getActivity after recreation.
        PermissionFragment fragment = new PermissionFragment();

        fragment.mMainActivity = mainActivity;

        Bundle args = new Bundle();
        args.putInt("menuId", id);
        args.putString("name", name);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the values newInstance stored, so a recreated fragment keeps its menu id and
        // title.
        if (getArguments() != null) {
            menuId = getArguments().getInt("menuId");
            mName = getArguments().getString("name");
        }
        if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        // Paired with the unregister in onDestroy, so events reach this fragment for its whole
        // life, not just while visible.
        EventBusHelper.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_permission;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume or one after a refresh event reloads; later resumes keep the
        // current list. page and isRefresh are reset before getTap so the chain starts as a
        // refresh from page 1.
        if (isNewRefresh) {
            isNewRefresh = false;
            getDataList();
            page = 1;
            isRefresh = true;
            getTap(menuId);
        }
        // Runs on every resume so the VIP or regular service text and icon follow the user's
        // current status.
        setCustomerView();
        // Turned on here and off in onPause, so the update listener is active only while the
        // fragment is resumed.
        if (mUpdateListener != null) {
            mUpdateListener.setUpdate(true);
        }
        // Re-checks which rows are on screen, since rows visible on return have had no scroll
        // event to trigger exposure logging.
        if (null != mRvItemExposureListener) {
            mRvItemExposureListener.checkChildExposeStatus();
        }
    }

    /**
     * @描述: 设置客服视图
     */
    private void setCustomerView() {
        // VIP users get the dedicated-service text and icon; everyone else gets the regular ones.
        if (User.getInstance().isVip()) {
            mCustomerServiceText.setText("尊敬的钻石会员\n如有疑问，可随时联系您的专属客服");
            customer_service.setImageResource(R.drawable.vip_customer_service_img);
        } else {
            mCustomerServiceText.setText("如有疑问，可随时联系您的在线客服");
            customer_service.setImageResource(R.drawable.customer_service_img);
        }
        //获取存储的显示状态，在设置显示、隐藏
        boolean show = (boolean) SPUtils.get("customer_service_show", true);
        // The stored flag defaults to true and is set false right away, so the bubble plays only
        // once for as long as that preference stays false.
        if (show) {
            SPUtils.put("customer_service_show", false);
            // Shows the bubble after 500 ms and hides it at 5000 ms; each callback checks
            // getContext so it does nothing once the fragment is detached.
            ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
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

    @Override
    protected void initView(View view) {

        // Marks the view as ready for the base class, which reads isPrepare outside this class.
        isPrepare = true;

        //下拉监听
        mRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner uses the app's selected-tab color.
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));

        //设置布局类型为线性布局
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The header is inflated with no parent; the adapter attaches it as its header row below.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //加载头部布局
        mHeadView = inflater.inflate(R.layout.permission_head, null, false);

        // A zero change duration means a changed row is redrawn without the default cross-fade.
        mRecycleView.getItemAnimator().setChangeDuration(0);
        initHeadView(mHeadView);

        // Guarded so the adapter, its header and load-more listener are set up once per fragment
        // instance. Load more starts off and is turned on only by setRefreshData.
        if (mAdapter == null) {
            mAdapter = new RecommendAdapter(null, getActivity(), 1, this);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            //避免列表发生闪烁
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            //添加头布局
            mAdapter.addHeaderView(mHeadView);
            mAdapter.setEnableLoadMore(false);
        }

        // Replaced on each initView; releaseData and the scroll listener reach it through this
        // field.
        mRvItemExposureListener = new RVItemExposureListener();
        // Each callback returns early on an empty list or a hidden fragment. Full exposure logs
        // every ad, or a fixed count, for the row's type. The half, two-thirds and three-quarters
        // callbacks log fewer ads through uodateLog, which skips ads it has already logged. So a
        // type 1 row with 4 ads logs ads 0 and 1 at half, ad 2 at two-thirds and ad 3 at full
        // view.
        mRvItemExposureListener.init(mRecycleView, new RVItemExposureListener.IOnExposureListener() {
            @Override
            public void onExposure(int position) {
                JLog.d("onExposure::" + position);
                if (!ListUtils.isNotEmpty(mList)) {
                    return;
                }
                if (!isVisible) {
                    return;
                }
                // Position 0 is the header row, which has no RecommendBean.
                if (position == 0) {
                    return;
                }
                // The two header ads are logged when the first list row is exposed, on every such
                // callback; they are not routed through uodateLog.
                if (position == 1) {
                    if (null != mPermissionAdBeanOne) {
                        ApiHelper.getInstance().updateLog(mPermissionAdBeanOne, Constant.EXPOSURE_CONSTANT);
                    }
                    if (null != mPermissionAdBeanTwo) {
                        ApiHelper.getInstance().updateLog(mPermissionAdBeanTwo, Constant.EXPOSURE_CONSTANT);
                    }
                }
                // Stops on positions past the last row, such as the load-more footer.
                if (position - 1 >= mList.size()) {
                    return;
                }
                // 获取数据对象
                RecommendBean recommendBean = mList.get(position - 1);

                // Types 2, 3, 8 and 9 call updateLog directly, so those ads are not recorded in
                // alreadyUpdate and can be logged on each exposure.
                switch (recommendBean.getType()) {
                    case 1: //大排版新
                        uodateLog(recommendBean, recommendBean.getADBeanList().size());
                        break;
                    case 2: //大排版裁剪
                        if (ListUtils.isNotEmpty(recommendBean.getADBeanList())) {
                            ApiHelper.getInstance().updateLog(recommendBean.getADBeanList().get(0), Constant.EXPOSURE_CONSTANT);
                        }
                        break;
                    case 3: // 紧凑型
                    case 9:  // rap 排版
                        // Compact and rap rows log every ad they hold.
                        for (ADBean adBean : recommendBean.getADBeanList()) {
                            ApiHelper.getInstance().updateLog(adBean, Constant.EXPOSURE_CONSTANT);
                        }
                        break;
                    case 4: //多宫格
                        uodateLog(recommendBean, 5);
                        break;
                    case 5: //超级会员专享
                        uodateLog(recommendBean, 6);
                        break;
                    case 8: //首页样式
                        ApiHelper.getInstance().updateLog(recommendBean.getAdBean(), Constant.EXPOSURE_CONSTANT);
                        break;
                }
            }

            @Override
            public void onExposureHalf(int position) {
                JLog.d("onExposure::" + position);
                if (!ListUtils.isNotEmpty(mList)) {
                    return;
                }
                if (!isVisible) {
                    return;
                }
                RecommendBean recommendBean = getRecommendBean(position);
                if (null == recommendBean) {
                    return;
                }
                // A type 5 row runs both calls: the first logs ads 0 to 2, and the second then
                // finds ads 0 and 1 already logged and adds nothing.
                switch (recommendBean.getType()) {
                    case 5: //超级会员专享，继续执行下一分支
                        uodateLog(recommendBean, 3);
                    case 1: //大排版新
                        uodateLog(recommendBean, 2);
                        break;
                    case 4: //多宫格
                        uodateLog(recommendBean, 1);
                        break;
                }
            }

            @Override
            public void onExposureTwoThird(int position) {
                JLog.d("onExposure::" + position);
                if (!ListUtils.isNotEmpty(mList)) {
                    return;
                }
                if (!isVisible) {
                    return;
                }
                RecommendBean recommendBean = getRecommendBean(position);
                if (null == recommendBean) {
                    return;
                }
                switch (recommendBean.getType()) {
                    case 1: //大排版新
                        uodateLog(recommendBean, 3);
                        break;
                }
            }

            @Override
            public void onExposureThreeQuarters(int position) {
                JLog.d("onExposure::" + position);
                if (!ListUtils.isNotEmpty(mList)) {
                    return;
                }
                if (!isVisible) {
                    return;
                }
                RecommendBean recommendBean = getRecommendBean(position);
                if (null == recommendBean) {
                    return;
                }
                switch (recommendBean.getType()) {
                    case 4: //多宫格
                        uodateLog(recommendBean, 3);
                        break;
                }
            }

            // Always answers true and keeps no state of its own.
            @Override
            public Boolean onUpload(List<Integer> exposureList) {
                return true;
            }
        });

        //列表滚动监听
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the list is at its top, -1 is passed to setTapShow; otherwise onScrolled
                // passes the raw dy.
                if (!mRecycleView.canScrollVertically(-1) && mMainActivity != null) {
                    mMainActivity.setTapShow(-1);
                }


                // Saved so onScrolled can tell a fling settling from a finger drag.
                mScrollState = newState;
                // While the list moves, a pending show is cancelled and the button is animated
                // out. This runs only if the show animation has finished, and not while the text
                // bubble is up.
                if(newState != RecyclerView.SCROLL_STATE_IDLE){
                    if (customerImgIsShow) {
                        ThreadDispatcher.getDispatcher().removeOnMain(customerImgRunnable);
                        if (mCustomerServiceText.getVisibility() != View.VISIBLE) {
                            goneServicImg();
                        }
                    }
                } else if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Exposure and real-visible checks run only once scrolling stops, not on every
                    // scroll frame.
                    if (null != mRvItemExposureListener) {
                        mRvItemExposureListener.checkChildExposeStatus();
                    }
                    BaseRealVisibleUtil.getInstance().calculateRealVisible();
                    //停止滑动就显示客服按钮
                    ThreadDispatcher.getDispatcher().removeOnMain(customerImgRunnable);
                    // The flag stays false until the show animation started 2000 ms later has
                    // finished; any earlier post is removed first, so only one show is ever
                    // pending.
                    customerImgIsShow = false;
                    ThreadDispatcher.getDispatcher().postOnMainDelayed(customerImgRunnable, 2000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mMainActivity != null) {
                    mMainActivity.setTapShow(dy);
                }

                if (mScrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                    Math.abs(dy);
                }

                //直接获取LinearLayoutManager中的第一个View
                //第一个Item项
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The title bar fades in over the first 50 dp of header scroll and is fully opaque
                // beyond that or once the header is off screen.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                View firstVisiableChildView = layoutManager.findViewByPosition(firstVisibleItem);
                if (firstVisibleItem == 0) {

                    // The header's negative top gives how far it has scrolled out. For example, at
                    // a density of 3, 50 dp is 150 px, a top of -75 gives alpha 0.5, and the bar
                    // is drawn with alpha 127.
                    int scollYHeight = -firstVisiableChildView.getTop();

                    if (scollYHeight >= DensityUtil.dip2px(mContext, 50)) {
                        layout_title.setBackgroundColor(Color.argb(255, 52, 124, 239));
                        mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                    } else {
                        float alpha = (float) scollYHeight / DensityUtil.dip2px(mContext, 50);
                        layout_title.setBackgroundColor(Color.argb((int) (alpha * 255), 52, 124, 239));
                        mTvTitle.setTextColor(Color.argb((int) (alpha * 255), 255, 255, 255));
                    }
                } else {
                    // Any row other than the header being first means the header has scrolled well
                    // past 50 dp, so full opacity is used.
                    mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                    layout_title.setBackgroundColor(Color.argb(255, 52, 124, 239));
                }
            }
        });

        // Called once the views and listeners above are in place; lazyLoad lives in the base
        // class.
        lazyLoad();
    }

    /**
     * Maps an adapter position to its row, returning null for the header at position 0 and for
     * positions past mList, such as the footer.
     */
    private RecommendBean getRecommendBean(int position){
        if(position == 0){
        return null;
    }

        if(position-1 < mList.size()){
        RecommendBean recommendBean = mList.get(position - 1);
        return recommendBean;
    }

        return null;
        }


/**
 * Logs exposure for the first length ads of a row, skipping any already in alreadyUpdate by
 * reference. The method exits at index length, so a length above the list size simply covers all
 * ads. synchronized on the fragment so that callbacks overlapping on the same row cannot log an ad
 * twice.
 */
private synchronized void uodateLog(RecommendBean recommendBean, int length){
        List<ADBean>adBeanList=recommendBean.getADBeanList();
        for(int i=0;i<adBeanList.size();i++){
        boolean iscContinue=false;
        if(i>=length){
        return;
        }
        ADBean fiveAdBean=adBeanList.get(i);
        // Matching is by identity, so an equal but separately parsed ADBean from a reload counts
        // as new.
        for(ADBean adBean:alreadyUpdate){
        if(adBean==fiveAdBean){
        iscContinue=true;
        }
        }
        if(iscContinue){
        continue;
        }
        // Recorded before the call, so the ad stays marked as logged until releaseData clears the
        // list.
        alreadyUpdate.add(fiveAdBean);
        ApiHelper.getInstance().updateLog(fiveAdBean,Constant.EXPOSURE_CONSTANT);
        }

        }

    /**
     * setFillAfter keeps the button at the animation's end state, and customerImgIsShow turns true
     * only once the animation ends.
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
        // Full image alpha; the hide path leaves it at 90 of 255, so the button is dimmed but not
        // removed.
        customer_service.setImageAlpha(255);
    }

    /**
     * The flag is cleared before the animation starts, so a second scroll event will not start
     * another hide.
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
 * Looks up the header views and sends all their clicks to onClick(View). Must run before
 * getDataList or setData touch these fields.
 */
private void initHeadView(View mHeadView){
        mUserName=(TextView)mHeadView.findViewById(R.id.user_name);
        mUserVipImg=(ImageView)mHeadView.findViewById(R.id.user_vip_img);
        myCoupon=(TextView)mHeadView.findViewById(R.id.my_coupon);
        permissionRecord=(TextView)mHeadView.findViewById(R.id.permission_record);
        mTvVipTime=(TextView)mHeadView.findViewById(R.id.tv_vip_time);
        mRenewVip=(TextView)mHeadView.findViewById(R.id.renew_vip);
        mPermission1v1Layout=(ImageView)mHeadView.findViewById(R.id.permission_1v1_layout);
        mPermissionSurpriseLayout=(ImageView)mHeadView.findViewById(R.id.permission_surprise_layout);
        mPermission1v1ShadowLayout=(ShadowLayout)mHeadView.findViewById(R.id.permission_1v1_shadowLayout);
        mPermissionSurpriseShadowLayout=(ShadowLayout)mHeadView.findViewById(R.id.permission_surprise_shadowLayout);

        mPermission_top_layout=(LinearLayout)mHeadView.findViewById(R.id.permission_top_layout);
        mPermissionNotvipLayout=mHeadView.findViewById(R.id.permission_notvip_layout);
        mHintImg=(ImageView)mHeadView.findViewById(R.id.hint_img);
        mJoinNowBut=(Button)mHeadView.findViewById(R.id.join_now_but);

        myCoupon.setOnClickListener(this);
        permissionRecord.setOnClickListener(this);
        mRenewVip.setOnClickListener(this);
        mHintImg.setOnClickListener(this);
        mJoinNowBut.setOnClickListener(this);
        mPermissionSurpriseLayout.setOnClickListener(this);
        mPermission1v1Layout.setOnClickListener(this);

        // Tags the first header slot for analytics; only the JSONObject put can throw here, and
        // the error is printed.
        try{
        SensorsDataAPI.sharedInstance().setViewProperties(mPermission1v1Layout,new JSONObject().put("content","vip_benefits"));
        }catch(final JSONException e){
        e.printStackTrace();
        }
        }

/**
 * Falls back to the default rights title when no menu name was passed.
 */
@Override
protected void initData(){
        mTvTitle.setText(StringUtil.isEmpty(mName)?getResources().getString(R.string.rights):mName);
        }

/**
 * Fills the header from the cached User state only, with no request; it is called from onResume
 * when isNewRefresh is set.
 */
private void getDataList(){
        // The benefits record link is shown only to logged-in users.
        if(User.getInstance().isLogin()){
        permissionRecord.setVisibility(View.VISIBLE);
        }else{
        permissionRecord.setVisibility(View.GONE);
        }
        if(User.getInstance().isVip()){
        UserBean usersBean=User.getInstance().getUsersBean();
        UserWelfareVipRespDtoBean vipRespDto=usersBean.getUserWelfareVipRespDto();
        // The expiry line is written only when an end time is present; otherwise the previous text
        // stays.
        if(vipRespDto!=null&&!TextUtils.isEmpty(vipRespDto.getEndTime())){
        mTvVipTime.setText("有效期至: "+vipRespDto.getEndTime());
        }
        mUserVipImg.setVisibility(View.VISIBLE);
        mRenewVip.setVisibility(View.VISIBLE);
        // With no certification detail, the name text is left as it was.
        if(usersBean.getCertificationDetailRespDto()!=null){
        if(StringUtil.isNotEmpty(usersBean.getCertificationDetailRespDto().getName())){
        String name=usersBean.getCertificationDetailRespDto().getName();
        // Keeps only the last two characters of a longer name, so "ABCD" shows as "CD".
        if(name.length()>2){
        name=name.substring(name.length()-2);
        }
        mUserName.setText("嗨，"+name);
        }else{
        mUserName.setText(getResources().getString(R.string.membership_club));
        }
        }
        }else{
        // Non-VIP: clears the expiry line, hides renew and the VIP badge, and shows the default
        // club text.
        mTvVipTime.setText("");
        mRenewVip.setVisibility(View.GONE);
        mUserVipImg.setVisibility(View.GONE);
        mUserName.setText(getResources().getString(R.string.membership_club));
        }
        }


private SelectVipTypeDialog mDialog;

@Override
public void onDestroy(){
        super.onDestroy();
        EventBusHelper.unregister(PermissionFragment.this);
        }

/**
 * Every return path calls trackViewOnClick once, so each tap is reported to analytics even when it
 * is dropped as a fast double click or needs a login.
 */
@Override
public void onClick(View v){

        if(DoubleClickUtils.isFastDoubleClick()){
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
        }

        switch(v.getId()){
        case R.id.my_coupon: //我的优惠卷
        Intent intent=new Intent(mContext,MyCouponActivity.class);
        startActivity(intent);
        break;
        case R.id.renew_vip:   //续费会员
        case R.id.join_now_but: //立即加入
        // Both renew and join open login first for guests; logged-in users get the VIP type
        // dialog.
        if(!User.getInstance().isLogin()){
        SmsLoginManager.getInstance().login(getActivity());
        }else{ //显示会员
        mDialog=new SelectVipTypeDialog(getActivity());
        mDialog.show();
        }
        break;
        case R.id.permission_1v1_layout: //1对1
        // needToLogin is checked before anything else, so a header ad is logged and opened only
        // for a logged-in user.
        if(User.getInstance().needToLogin(getActivity())){
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
        }
        if(null!=mPermissionAdBeanOne){
        ApiHelper.getInstance().updateLog(mPermissionAdBeanOne,Constant.CLICK_CONSTANT);
        // Market target type "1" also records a business click and the daily task before the page
        // opens.
        if("1".equals(mPermissionAdBeanOne.getMarketTargetType())){
        ApiHelper.getInstance().businessClickRecord(mPermissionAdBeanOne.getId(),
        mPermissionAdBeanOne.getMarketId());
        // 记录每日任务
        MyTaskUtil.customizeTask("1", mPermissionAdBeanOne.getMarketId());
        }
        startWebView(mPermissionAdBeanOne.getExternalPage(),
        mPermissionAdBeanOne.getAdName(),mPermissionAdBeanOne.getShowH5Title());
        }
        break;
        case R.id.permission_surprise_layout: //惊喜
        if(User.getInstance().needToLogin(getActivity())){
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
        }
        if(null!=mPermissionAdBeanTwo){
        ApiHelper.getInstance().updateLog(mPermissionAdBeanTwo,Constant.CLICK_CONSTANT);
        if("1".equals(mPermissionAdBeanTwo.getMarketTargetType())){
        ApiHelper.getInstance().businessClickRecord(mPermissionAdBeanTwo.getId(),
        mPermissionAdBeanTwo.getMarketId());
        // 记录每日任务
        MyTaskUtil.customizeTask("1", mPermissionAdBeanTwo.getMarketId());
        }
        startWebView(mPermissionAdBeanTwo.getExternalPage(),
        mPermissionAdBeanTwo.getAdName(),mPermissionAdBeanTwo.getShowH5Title());
        }
        break;
        // The record page requires login; guests are sent to SMS login instead.
        case R.id.permission_record: //权益记录

        if(User.getInstance().isLogin()){
        intent=new Intent(mContext,MyOrderActivity.class);
        startActivity(intent);
        }else{
        SmsLoginManager.getInstance().login(getActivity());
        }

        break;
        default:
        break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

@OnClick({R.id.customer_service})
public void onClick(){
        // Opens the customer service page with an empty title, after the same login check as the
        // header ads.
        if(User.getInstance().needToLogin(getActivity())){
        return;
        }
        startWebView(URLConfig.CUSTOMERSERVICE_URL,"");
        }

/**
 * Logout or an explicit update marks the page stale, so the next onResume reloads header and list;
 * a visible page also reloads the list now.
 */
@Subscribe(threadMode=ThreadMode.MAIN)public void onEventMainThread(MessageEvent event){

        switch(event.getCode()){
        case "logout_success":
        case "update_fragment":
        isNewRefresh = true;
        if (isVisible) {
        onRefresh();
        }
        break;
        default:
        break;
        }
        }

/**
 * Exposure state is released with true before reloading, so ads on the new list can be logged
 * again. If no blocks are known yet, the spinner and loading dialog are cleared first. getTap
 * still drops the call while a chain is running.
 */
@Override
public void onRefresh(){
        if(ListUtils.isEmpty(mSocialTapModelList)){
        checkListDate();
        }
        releaseData(true);
        page = 1;
        isRefresh = true;
        getTap(menuId);

        }

/**
 * Stops the pull spinner if it is spinning and hides the base class loading dialog; safe to call
 * more than once.
 */
private void checkListDate(){
        if(mRefreshLayout!=null&&mRefreshLayout.isRefreshing()){
        mRefreshLayout.setRefreshing(false);
        }

        hideLoadingDialog();
        }

/**
 * Plays the bubble's exit animation and hides the text only when it ends, so the view stays laid
 * out while animating.
 */
private void finishAnime(){
        Animation animation=AnimationUtils.loadAnimation(getContext(),R.anim.customer_service_out);
        animation.setAnimationListener(new Animation.AnimationListener(){
@Override
public void onAnimationStart(Animation animation){
        }

@Override
public void onAnimationEnd(Animation animation){
        mCustomerServiceText.setVisibility(View.GONE);
        }

@Override
public void onAnimationRepeat(Animation animation){

        }
        });
        mCustomerServiceText.startAnimation(animation);
        }

/**
 * setAnimation starts the entry animation on the next draw of the now-visible text.
 */
private void setViewAnime(){
        mCustomerServiceText.setVisibility(View.VISIBLE);
        mCustomerServiceText.setAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.customer_service_in));
        }

/**
 * 获取tap列表
 * @param menuId 栏目id
 */
public void getTap(int menuId){
        // loadEnd keeps a single fetch chain running at a time, so a call made while one is in
        // flight is dropped, not queued. It turns true again in setData at the last block, in
        // setRefreshData, and when a request fails or returns no blocks.
        if(!loadEnd){
        return;
        }
        loadEnd=false;
        // Only the menu id is sent; the response is the list of blocks for that menu.
        Map<String, Object> map = new HashMap<>();
        map.put("menuId", menuId);
        ApiHelper.getInstance().getAppPageAdBlocks(this, map, new ApiCallBack(){

                @Override
                public void onSuccess(BaseEntity entity){
                // Replaces the block list even when it comes back empty, which later makes
                // onRefresh treat it as no data.
                mSocialTapModelList=(List<SocialTapModel>)entity.getData();
                if(ListUtils.isNotEmpty(mSocialTapModelList)){
                // Old rows are removed and the adapter is emptied before the chain rebuilds mList
                // from block 0.
                if(ListUtils.isNotEmpty(mList)){//如果超级权益有接口回来的数据 就先清空
                mList.clear();
                if(null!=mAdapter){
                mAdapter.setNewData(mList);
                }
                }
                setData(0);
                }else{
                // No blocks: nothing to chain, so the lock opens and the spinner stops here.
                loadEnd=true;
                if(mRefreshLayout!=null&&mRefreshLayout.isRefreshing()){
                mRefreshLayout.setRefreshing(false);
                }
                }
                }

                @Override
                public void onFail(String code,String msg){
                // Opens the lock and clears the spinner and loading dialog; the current rows stay.
                loadEnd=true;
                checkListDate();
                }
                });
        }


/**
 * 设置数据源数据
 * @param code 数组下标
 */
private void setData(final int code){
        // Walks mSocialTapModelList one block at a time. Each success handler calls setData(code +
        // 1), so requests run strictly in order and rows are appended to mList in block order. The
        // chain ends at the last index, where the list goes to the adapter and loadEnd opens
        // getTap again. A block of show type 8 hands off to getIndexDataList, which continues the
        // chain unless that block is the last.
        if(ListUtils.isNotEmpty(mSocialTapModelList)){
        // Stops quietly when code is past the end.
        if(mSocialTapModelList.size()>code){
        final SocialTapModel socialTapModel=mSocialTapModelList.get(code);
        // Index 0 is the only place a header benefits block, show type 7, is read; any other first
        // block hides both header slots.
        if(code==0&&!Integer.valueOf(socialTapModel.getBlockShowType()).equals(7)){ //如果第一个没有对成权益 就让 权益隐藏
        mPermission1v1ShadowLayout.setVisibility(View.INVISIBLE);
        mPermissionSurpriseShadowLayout.setVisibility(View.INVISIBLE);
        }
        // Show type 8 blocks are paged through getIndexDataList instead of the single request
        // below.
        if(Integer.valueOf(socialTapModel.getBlockShowType())==8){
        if(code==mSocialTapModelList.size()-1){//对于  逛料街样式数据 要额外处理  若此时为最后一个数据，那么需要开启加载更多及返回头
        canLoadMore=true;
        getIndexDataList(true,socialTapModel.getBlockName(),socialTapModel);
        }else{//不是最后一个就调用逛料街 只返回前5条 并且不需要加载更多及返回头
        canLoadMore=false;
        getIndexDataList(false,socialTapModel.getBlockName(),socialTapModel);
        }
        // setData(code + 1) is issued by getIndexDataList for a block before the last.
        return;

        }
        // page is whatever the field holds, which is 1 during a refresh chain.
        final Map<String, Object> params=new HashMap<>();
        params.put("page",String.valueOf(page));
        // Integer.MAX_VALUE as size asks for every ad of the block in one response.
        params.put("size",Integer.MAX_VALUE);
        params.put("pageCode",menuId);
        params.put("blockType",socialTapModel.getBlockType());
        params.put("showCode",socialTapModel.getId());
        // Each success either ends the chain or starts the next block, so only one block request
        // is out at a time.
        ApiHelper.getInstance().queryAdvertise(params,new ApiListCallBack(){
@Override
public void onSuccess(BaseListEntity entity){

        List<ADBean> adBeans=(List<ADBean>)entity.getData();
        // A type 7 block at index 0 fills the two header slots from the first two ads, with each
        // slot hidden when its ad is missing, and adds no list row.
        if(code==0&&Integer.valueOf(socialTapModel.getBlockShowType()).equals(7)){ //1对1 权益
        if(ListUtils.isNotEmpty(adBeans)){
        if(mPermission1v1Layout!=null){
        mPermissionAdBeanOne=adBeans.get(0);
        mPermission1v1ShadowLayout.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().loadImage(
        mContext,
        mPermission1v1Layout,
        adBeans.get(0).getAdImgUrl(),
        R.drawable.refuse_compensation_img
        );
        }else{
        mPermission1v1ShadowLayout.setVisibility(View.INVISIBLE);
        }
        if(mPermissionSurpriseLayout!=null&&adBeans.size()>1){
        mPermissionAdBeanTwo=adBeans.get(1);
        mPermissionSurpriseShadowLayout.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().loadImage(
        mContext,
        mPermissionSurpriseLayout,
        adBeans.get(1).getAdImgUrl(),
        R.drawable.permission_head_bg
        );
        }else{
        mPermissionSurpriseShadowLayout.setVisibility(View.INVISIBLE);
        }
        }else{//如果权益没对成，那就不显示，
        mPermission1v1ShadowLayout.setVisibility(View.INVISIBLE);
        mPermissionSurpriseShadowLayout.setVisibility(View.INVISIBLE);
        }
        // Goes straight on to index 1; with no block at index 1, setData's end branch opens the
        // lock.
        setData(1); //为权益代表做请求、
        return;
        }else{
        if(ListUtils.isNotEmpty(adBeans)){
        // Only show types 1 to 5 and 9 become rows; other types, and blocks with no ads, add
        // nothing, but the chain still moves on.
        switch(Integer.valueOf(socialTapModel.getBlockShowType())){
        case 1://大尺寸版本
        mList.add(new RecommendBean(adBeans,
        1,socialTapModel.getBlockName(),socialTapModel.getBlockDesc()));
        break;
        case 2:
        mList.add(new RecommendBean(adBeans,
        2,socialTapModel.getBlockName(),socialTapModel.getBlockDesc()));
        break;
        case 3:
        mList.add(new RecommendBean(adBeans,
        3,socialTapModel.getBlockName(),socialTapModel.getBlockDesc()));
        break;
        case 4: //多宫格
        mList.add(new RecommendBean(adBeans,
        4,socialTapModel.getBlockName(),socialTapModel.getBlockDesc()));
        break;

        case 5: //超级会员专享
        mList.add(new RecommendBean(adBeans,
        5,
        socialTapModel.getBlockName(),socialTapModel.getBlockDesc()));
        break;
        case 9:
        mList.add(new RecommendBean(adBeans,
        9,
        socialTapModel.getBlockName(),socialTapModel.getBlockDesc()));
        break;
        }
        }

        // A last block that is not type 8 has no further pages, so load more is ended as the list
        // goes to the adapter.
        if(code==mSocialTapModelList.size()-1){ //如果当前已经是最后请求一个数据的数据了、就停止循环、去加载
        checkListDate();
        loadEnd=true;
        mAdapter.setNewData(mList);
        mAdapter.loadMoreEnd();
        }else{
        setData(code+1);
        }
        }
        }

// The spinner stops and the lock opens, but no later block is requested and mList is not handed to
// the adapter.
@Override
public void onFail(String code,String msg){
        if(null!=mRefreshLayout&&mRefreshLayout.isRefreshing()){
        mRefreshLayout.setRefreshing(false);
        }
        loadEnd=true;
        }
        });
        }else{
        // Past the last block: only a header block at index 0 continues to here.
        loadEnd=true;
        checkListDate();
        return;
        }
        }else{
        return;
        }
        }

/**
 * 请求逛料街数据
 * @param isLoadMore 是否加载更多
 * @param title 跳转后的标题
 * @param socialTapModel 当前逛料街对象，用以生成数据实体
 */
private void getIndexDataList(final boolean isLoadMore,String title,final SocialTapModel socialTapModel){

        // Pages of 10 are requested, and a full page of 10 is what keeps load more going below.
        final Map<String, Object> params=new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("size","10");
        params.put("pageCode",menuId);
        params.put("blockType",socialTapModel.getBlockType());
        params.put("showCode",socialTapModel.getId());
        ApiHelper.getInstance().queryAdvertise(params,new ApiListCallBack(){
@Override
public void onSuccess(BaseListEntity entity){
        try{
        List<ADBean> adBeans=(List<ADBean>)entity.getData();
        // An empty page still moves the chain on: a refresh of the last block finishes with
        // setRefreshData, a block before the last goes to the next block, and an empty load-more
        // page ends paging.
        if(ListUtils.isEmpty(adBeans)){
        if(isRefresh&&isLoadMore){
        setRefreshData();
        }else if(!isLoadMore){
        // The next index comes from indexOf on the block list, which finds the same block object
        // passed in.
        setData(mSocialTapModelList.indexOf(socialTapModel)+1);
        }else{
        mAdapter.loadMoreEnd(false);
        }
        checkListDate();
        return;// 异常保护
        }
        // Rows are collected here first so that one call, not one per ad, adds them to mList or
        // the adapter.
        List<RecommendBean> mTemporaryList=new ArrayList<>();
        IndexBean indexBean=null;
        // An ad is kept only if its extend JSON parses to an IndexBean; ads that fail are skipped
        // without a row.
        for(int i=0;i<adBeans.size();i++){
        if(i==0){ //如果是第0个数据，就获取里面的内容是否包含标题、包含就加入。不加载更多
        // The first ad of each page gets the block name as its title when one is given; load-more
        // requests pass "", so the parsed title stays.
        if(StringUtil.isNotEmpty(adBeans.get(i).getExtendJsonModel())){
        indexBean=JsonUtil.stringToBean(adBeans.get(i).getExtendJsonModel(),IndexBean.class);
        if(indexBean==null){
        continue; //解析失败就跳过当前数据，继续后面的数据添加
        }
        if(StringUtil.isNotEmpty(title)){
        indexBean.setTitle(title); //取现有的标题、用以显示
        }
        // The edited IndexBean is written back into the ad's JSON, since the row is built from the
        // ad and not from indexBean.
        adBeans.get(i).setExtendJsonModel(JsonUtil.beanToString(indexBean));
        mTemporaryList.add(new RecommendBean(adBeans.get(i),8));
        }
        }else{
        indexBean=null;
        if(StringUtil.isNotEmpty(adBeans.get(i).getExtendJsonModel())){
        indexBean=JsonUtil.stringToBean(adBeans.get(i).getExtendJsonModel(),IndexBean.class);
        }
        if(indexBean==null){
        continue; //解析失败就跳过当前数据，继续后面的数据添加
        }
        // When this block is not last, only ads at raw indexes 0 to 4 are kept and the one at
        // index 4 is flagged to show more. For example, a page of 10 yields at most 5 rows, and
        // fewer if any of those fail to parse.
        if(isLoadMore){//如果需要加载更多，那就让逛料街继续。
        mTemporaryList.add(new RecommendBean(adBeans.get(i),8));
        }else{//只添加前5个数据，第5个数据显示加载更多
        if(i<5){
        if(i==4){
        indexBean.setLoadMore(true); //显示更多
        }
        adBeans.get(i).setExtendJsonModel(JsonUtil.beanToString(indexBean));
        mTemporaryList.add(new RecommendBean(adBeans.get(i),8));
        }
        }
        }
        }
        // isRefresh is true from each onRefresh until the next onLoadMoreRequested. A refresh load
        // of the last type 8 block therefore goes through mList and setRefreshData, a type 8 block
        // before the last adds to mList and continues the chain, and later pages are appended
        // straight to the adapter.
        if(isRefresh&&isLoadMore){ //如果是一开始的加载更多数据 ，最后
        mList.addAll(mTemporaryList);
        setRefreshData();
        }else if(!isLoadMore){
        mList.addAll(mTemporaryList);
        setData(mSocialTapModelList.indexOf(socialTapModel)+1);
        }else{
        if(adBeans!=null){
        mAdapter.addData(mTemporaryList);
        }
        // A page shorter than 10 is taken as the last page; a full page leaves load more open for
        // the next one.
        if(adBeans==null||adBeans.size()<10){
        mAdapter.loadMoreEnd(false);
        }else{
        mAdapter.loadMoreComplete();
        }
        }

        checkListDate();
        }catch(Exception e){

        }
        }

@Override
public void onFail(String code,String msg){
        // After a failure the lock opens so a new getTap can run; a failed load-more page is
        // rolled back and the adapter shows the failure state.
        if(null!=mRefreshLayout&&mRefreshLayout.isRefreshing()){
        mRefreshLayout.setRefreshing(false);
        }
        loadEnd=true;
        if(isLoadMore&&!isRefresh){
        page--;
        mAdapter.loadMoreFail();
        }
        }
        });
        }

/**
 * Ends a refresh chain whose last block is type 8: the lock opens and the adapter gets mList, with
 * load more set by the total row count.
 */
private void setRefreshData(){
        loadEnd=true;
        // With no rows, load more is turned off so the footer never asks for a page.
        if(mList.isEmpty()){
        mAdapter.setEnableLoadMore(false);
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
        }else if(mList.size()<10){
        // The count covers every row, not just type 8 ones. For example, 3 block rows plus 6 items
        // gives 9, so paging ends at once, while 3 plus 10 gives 13 and keeps load more on.
        mAdapter.setNewData(mList);
        mAdapter.setEnableLoadMore(true);
        mAdapter.loadMoreEnd();
        }else{
        mAdapter.setNewData(mList);
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        }
        }

/**
 * Asks for the next page only when the last block is show type 8, matched by identity; page and
 * isRefresh change either way.
 */
@Override
public void onLoadMoreRequested(){
        // Turning isRefresh off sends the next page's rows straight to the adapter instead of
        // mList.
        isRefresh=false;
        page++;
        if(ListUtils.isNotEmpty(mSocialTapModelList)){
        for(final SocialTapModel socialTapModel:mSocialTapModelList){
        if(Integer.valueOf(socialTapModel.getBlockShowType())==8
        &&socialTapModel==mSocialTapModelList.get(mSocialTapModelList.size()-1)){
        getIndexDataList(true,"",socialTapModel);
        }
        }
        }
        }

private RVItemExposureListener mRvItemExposureListener;

/**
 * Holds the last scroll state from onScrollStateChanged for onScrolled to read.
 */
private int mScrollState;   //列表状态枚举监听值  是滑动还是 静止

/**
 * Exposure state is released with false here, while onRefresh passes true.
 */
@Override
public void onPause(){
        super.onPause();
        releaseData(false);
        if(mUpdateListener!=null){
        mUpdateListener.setUpdate(false);
        }

        }

/**
 * Clears alreadyUpdate along with the visibility and exposure trackers, so every ad can be logged
 * again on its next exposure.
 */
private void releaseData(boolean isTake){
        BaseRealVisibleUtil.getInstance().release(isTake);
        if(null!=mRvItemExposureListener){
        mRvItemExposureListener.release();
        }
        alreadyUpdate.clear();
        if(mUpdateListener!=null){
        mUpdateListener.clean();
        }
        }

View mPermissionNotvipLayout;//非会员布局
TextView mRenewVip; //续费
ImageView mHintImg;//提示图片
Button mJoinNowBut;//立即加入
private ShadowLayout mPermission1v1ShadowLayout;//1v1阴影布局
private ShadowLayout mPermissionSurpriseShadowLayout;//惊喜阴影布局
LinearLayout mPermission_top_layout;//通用  用户名 顶部
ImageView mPermissionSurpriseLayout;//惊喜布局
ImageView mPermission1v1Layout;  // 1v1布局
TextView mUserName;//用户名
ImageView mUserVipImg;//是否为会员
TextView mTvVipTime;//会员有效期
TextView myCoupon;//我的优惠券
TextView permissionRecord;//权益记录
PermissionItemView mPermissionFour;


/**
 * Set only from an index 0 type 7 block; click and exposure code skip these while they are null.
 */
private ADBean mPermissionAdBeanOne;  //权益第一条数据
private ADBean mPermissionAdBeanTwo; //权益第二条数据
/**
 * Ads logged since the last releaseData, compared by reference in uodateLog.
 */
private List<ADBean>alreadyUpdate=new ArrayList<>();
/**
 * 标记要不要加载更多和返回头
 */
private boolean canLoadMore = true;
}
