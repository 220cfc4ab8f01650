/*
 * Shows a paged, pull-to-refresh list of articles with a horizontal strip of ads above it, and
 * turns taps on either into server requests or new screens. onResume and onRefresh reset page to 1
 * and call getDataList and setHeadData. Load-more raises page and appends. Each list callback
 * compares its own snapshot of isRefresh with the current one, so late responses from an older
 * kind of request are dropped. checkListDate then stops the spinner and sets the empty view. Like,
 * collect and follow taps send a request and update the tapped views on success, and event-bus
 * messages trigger a refresh while the fragment is visible.
 */
package com.braveno.vflow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.updateimage.Tools;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.CircleActivity;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.activity.NewsDetailActivity;
import com.braveno.vflow.activity.PersonHomeActivity;
import com.braveno.vflow.adapter.CircleListAdapter;
import com.braveno.vflow.adapter.ScoialHeadListAdapter;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.manager.RVItemHorizontalExposureListener;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.CircleNumberTextview;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created once in initView and kept across later initView calls; also serves as the load-more
     * source for mRecycleView.
     */
    private CircleListAdapter mAdapter;
    /**
     * Rows behind the article list; click handlers index it by adapter position. A refresh
     * response replaces the whole list, or sets an empty one when the response data is null.
     */
    private List<ArticleBean> mList = new ArrayList<>();
    /**
     * Ads shown in the head strip, replaced by each successful setHeadData response and indexed by
     * strip position in the exposure and click handlers.
     */
    private List<ADBean> mListBeanList = new ArrayList<>();
    private View mHeadView;

    /**
     * 1-based page sent to the server: reset to 1 by every refresh path, raised by load-more, and
     * lowered again when a load-more request fails.
     */
    private int page = 1;
    /**
     * True when the next list response should replace the list, false when it should be appended.
     */
    private boolean isRefresh = true;
    /**
     * When true, getDataList asks for type 1 instead of mType. Only the empty type-"3" path sets
     * it, and only onRefresh clears it.
     */
    private boolean isShowRecommend = false;
    /**
     * Set true when scrolling comes to rest and false when any other scroll state is reported.
     */
    private boolean isCountdown = true;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.social_head_recycle)
    RecyclerView mHeadRecycle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.hint_text)
    TextView mHintText;

    private String mType;
    private int mSocialID;
    private int mMenuId;

    /**
     * Set per instance from the activity passed to newInstance. It
     * can be null, which the scroll listener checks for.
     */
    private MainActivity mMainActivity;
    private ScoialHeadListAdapter mHeadAdapter;
    /**
     * Stays -1 until the list first comes to rest, then holds the first visible adapter position,
     * which can itself be RecyclerView.NO_POSITION (-1).
     */
    private int mFirstItemPosition = -1;

    /**
     * Posts a SHOW_AD event carrying the first comma-separated product id of the row at
     * mFirstItemPosition; for productIds "12,34" the event carries "12".
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The range check is needed because a refresh may have swapped in a shorter list since
            // the position was recorded.
            if (mFirstItemPosition != -1 && ListUtils.isNotEmpty(mList) && mFirstItemPosition < mList.size()) {
                ArticleBean articleBean = mList.get(mFirstItemPosition);
                String productIds = articleBean.getProductIds();
                if (StringUtil.isNotEmpty(productIds)) {
                    String[] split = productIds.split(",");
                    EventBusHelper.post(new MessageEvent("SHOW_AD", split[0]));
                }
            }
        }
    };
    /**
     * A new instance is made on every initHeadView call. It is released in onPause and before
     * every ad reload.
     */
    private RVItemHorizontalExposureListener mRvItemExposureListener;


    /**
     * The three values go into the arguments bundle, which onCreate reads back under the same
     * keys.
     */
    public static SocialListFragment newInstance(String type, int socialId, int menuId, MainActivity mainActivity) {
        SocialListFragment fragment = new SocialListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("social_id", socialId);
        args.putInt("menu_id", menuId);
        fragment.setArguments(args);
        // The activity goes into a plain field, not the bundle, so only the three bundle values
        // come back through getArguments.
        fragment.mMainActivity = mainActivity;
        return fragment;
    }


    /**
     * Fails fast with AssertionError when no arguments were set. Registration here pairs with
     * unregister in onDestroy, so events arrive for the whole life of the fragment, even while it
     * is hidden.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            throw new AssertionError();
        }
        mType = getArguments().getString("type");
        mSocialID = getArguments().getInt("social_id");
        mMenuId = getArguments().getInt("menu_id");

        EventBusHelper.register(this);
    }

    /**
     * Reloads page 1 and the ads on every resume, but unlike onRefresh it keeps isShowRecommend,
     * so a switch to recommended content outlives a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        isRefresh = true;
        page = 1;
        getDataList();
        setHeadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Refreshes on becoming visible only after a first load has set isHasLoadOnce, which
     * setRefreshData does.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isHasLoadOnce) {
            onRefresh();
        }
    }

    /**
     * Stops exposure tracking while the fragment is not in the foreground; setHeadData releases it
     * again before reloading ads.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mRvItemExposureListener != null) {
            mRvItemExposureListener.release();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_list;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));

        // With change animations off, an item updated through a change notification is redrawn in
        // place instead of cross-fading.
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        initHeadView();
        //避免添加多次 adapter
        if (mAdapter == null) {
            mAdapter = new CircleListAdapter(mContext, -1);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }

        // Reports scroll motion to the main activity and records the first visible row whenever
        // scrolling stops.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false only when the list is at its top, and -1 is
                // then sent in place of a scroll delta.
                if (!mRecycleView.canScrollVertically(-1) && null != mMainActivity) {
                    mMainActivity.setTapShow(-1);
                }

                //SCROLL_STATE_IDLE 是当屏幕停止滚动时为0；
                //SCROLL_STATE_DRAGGING 是当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；
                //SCROLL_STATE_SETTLING 是由于用户的操作，屏幕产生惯性滑动时为2
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a LinearLayoutManager can report the first visible position, so any
                    // other layout manager leaves mFirstItemPosition unchanged.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        mFirstItemPosition = linearManager.findFirstVisibleItemPosition();
                    }
                    isCountdown = true;
                } else {
                    if (isCountdown) {
                        isCountdown = false;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes the vertical delta of each scroll step; its sign gives the direction.
                if (null != mMainActivity) {
                    mMainActivity.setTapShow(dy);
                }
            }
        });
        // Handles taps on child views inside a row. A tap within the double-click window is
        // ignored before any other check.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // View.findViewById also matches the view itself, so the variable whose id equals
                // the tapped view refers to that view, and each case uses only its own variable.
                CircleNumberTextview mCircleCollectNumber = view.findViewById(R.id.circle_collect_number);
                CircleNumberTextview mCircleLikeNumber = view.findViewById(R.id.circle_like_number);
                TextView mCircleFocusBut = view.findViewById(R.id.circle_focus_but);
                switch (view.getId()) {
                    case R.id.circle_like_number:
                        if (User.getInstance().needToLogin(getActivity())) {
                            return;
                        }
                        // operate is 0 when the heart is already selected (unlike) and 1
                        // otherwise.
                        Map<String, Object> map = new HashMap<>();
                        map.put("articleId", mList.get(position).getId());
                        if (mCircleLikeNumber.getSelect()) {
                            map.put("operate", 0);
                        } else {
                            map.put("operate", 1);
                        }
                        ApiHelper.getInstance().getClickStar(SocialListFragment.this, map, new ApiCallBack() {
                            @Override
                            public void onSuccess(BaseEntity entity) {
                                // Builds the new count from the row model, not the view. For
                                // example, star 5 and not selected gives operate 1, then 6 and
                                // selected on success. A null star, or a failed request, leaves
                                // the view unchanged.
                                Integer star = mList.get(position).getStar();
                                if (star == null) {
                                    return;
                                }
                                if (mCircleLikeNumber.getSelect()) {
                                    mCircleLikeNumber.setImageSelect(false);
                                    star -= 1;
                                    mList.get(position).setStar(star);
                                    mCircleLikeNumber.setNumberText(StringUtil.getFormat(star));
                                } else {
                                    star += 1;
                                    mList.get(position).setStar(star);
                                    mCircleLikeNumber.setNumberText(StringUtil.getFormat(star));
                                    mCircleLikeNumber.setImageSelect(true);
                                }
                            }

                            @Override
                            public void onFail(String code, String msg) {
                            }
                        });
                        break;
                    //收藏
                    case R.id.circle_collect_number:
                        if (User.getInstance().needToLogin(getActivity())) {
                            return;
                        }
                        // Same pattern as the like case, applied to the collect count and its
                        // icon.
                        Map<String, Object> map2 = new HashMap<>();
                        map2.put("articleId", mList.get(position).getId());
                        if (mCircleCollectNumber.getSelect()) {
                            map2.put("operate", 0);
                        } else {
                            map2.put("operate", 1);
                        }
                        ApiHelper.getInstance().getClickCollect(SocialListFragment.this, map2, new ApiCallBack() {
                            @Override
                            public void onSuccess(BaseEntity entity) {
                                // Example: collect 3 with the icon selected sends operate 0 and,
                                // on success, shows 2 with the icon cleared.
                                Integer collect = mList.get(position).getCollect();
                                if (collect == null) {
                                    return;
                                }
                                if (mCircleCollectNumber.getSelect()) {
                                    mCircleCollectNumber.setImageSelect(false);
                                    collect -= 1;
                                    mList.get(position).setCollect(collect);
                                    mCircleCollectNumber.setNumberText(StringUtil.getFormat(collect));
                                } else {
                                    collect += 1;
                                    mList.get(position).setCollect(collect);
                                    mCircleCollectNumber.setNumberText(StringUtil.getFormat(collect));
                                    mCircleCollectNumber.setImageSelect(true);
                                }
                            }

                            @Override
                            public void onFail(String code, String msg) {
                            }
                        });
                        break;
                    case R.id.user_head_img:
                    case R.id.user_name:
                        if (User.getInstance().needToLogin(getActivity())) {
                            return;
                        }
                        // The user id is passed as a String by concatenating it with an empty
                        // string.
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("userId", mList.get(position).getUserId() + "");
                        mContext.startActivity(intent);
                        break;
                    case R.id.circle_layout:
                        if (User.getInstance().needToLogin(getActivity())) {
                            return;
                        }
                        // Opens the circle screen without any extras.
                        Intent intent1 = new Intent(mContext, CircleActivity.class);
                        mContext.startActivity(intent1);
                        break;
                    case R.id.add_circle:
                        // This case shows a toast and sends no request.
                        ToastMaker.show("加入圈子");
                        break;
                    case R.id.circle_focus_but:
                        if (User.getInstance().needToLogin(getActivity())) {
                            return;
                        }
                        Map<String, Object> mapValue = new HashMap<>();
                        mapValue.put("relationUserId", mList.get(position).getUserId());
                        // relationType 4 is sent when the button is already selected, and 1
                        // otherwise. On success page 1 is reloaded and the button text and state
                        // follow the type sent.
                        if (mCircleFocusBut.isSelected()) {
                            mapValue.put("relationType", 4);
                        } else {
                            mapValue.put("relationType", 1);
                        }
                        ApiHelper.getInstance().getRelation(SocialListFragment.this, mapValue, new ApiCallBack() {
                            @Override
                            public void onSuccess(BaseEntity entity) {
                                // A successful follow change also reloads page 1, so the rows pick
                                // up the new relation from the server.
                                isRefresh = true;
                                page = 1;
                                getDataList();
                                if ((int) mapValue.get("relationType") == 4) {
                                    mCircleFocusBut.setSelected(false);
                                    mCircleFocusBut.setText("+关注");
                                } else {
                                    mCircleFocusBut.setSelected(true);
                                    mCircleFocusBut.setText("已关注");
                                }
                            }

                            @Override
                            public void onFail(String code, String msg) {

                            }
                        });
                        break;
                    case R.id.iv_oneimage:
                        // Opens the photo viewer at the first picture, and only when the row has
                        // pictures.
                        if (ListUtils.isNotEmpty(mList) && ListUtils.isNotEmpty(mList.get(position).getPicList())) {
                            Tools.startPhotoViewActivity(getActivity(), (ArrayList) mList.get(position).getPicList(), 0);
                        }
                        break;
                }
            }
        });
        // Opens the article detail after the empty-list, double-click and login guards pass;
        // position is sent along with the id.
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View itemView, int position) -> {
            if (ListUtils.isEmpty(mList)) {
                return;
            }
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            if (User.getInstance().needToLogin(getActivity())) {
                return;
            }
            // The browsing-history request is fired without waiting for it, so the detail screen
            // opens whatever its outcome.
            lookDetail(String.valueOf(mList.get(position).getId()));
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            intent.putExtra("id", String.valueOf(mList.get(position).getId()));
            intent.putExtra("position", position);
            startActivity(intent);

        });

    }

    /**
     * 保存浏览记录
     */
    private void lookDetail(String id) {
        // Sends the article id to be stored as browsing history. Only a failure has an effect: it
        // runs checkListDate, which stops the spinner and hides the loading dialog.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ApiHelper.getInstance().saveBrowsingHistory(map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
            }

            @Override
            public void onFail(String code, String msg) {
                checkListDate();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Requests page `page` with 10 items. type is the int 1 in recommend mode, otherwise the mType
     * string.
     */
    private void getDataList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        if (isShowRecommend) {
            params.put("type", 1);
        } else {
            params.put("type", mType);
        }
        // Captures the request kind now, because isRefresh may change before the response arrives.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().getArticleList(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                // Drops a load-more response that arrives after a refresh has started, so old rows
                // are not appended to the new list.
                if (!refresh && isRefresh) {
                    return;
                }
                List<ArticleBean> listBeanList = (List<ArticleBean>) entity.getData();
                //类型为"3"且没有内容时，提示后改为加载推荐内容
                if ("3".equals(mType) && ListUtils.isEmpty(listBeanList) && !isShowRecommend && ListUtils.isEmpty(mList)) {
                    // Type "3" with an empty first page and nothing shown: display the hint text,
                    // then after 5 seconds fetch again in recommend mode.
                    isShowRecommend = true;
                    mHintText.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                    // The delayed call reads page and isRefresh as they are when it fires, not as
                    // they were when it was scheduled.
                    ThreadDispatcher.getDispatcher().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDataList();
                        }
                    }, 5 * 1000);
                } else {
                    mRecycleView.setVisibility(View.VISIBLE);
                    mHintText.setVisibility(View.GONE);
                    if (refresh) {
                        // A refresh replaces mList and hands it to the adapter through
                        // setRefreshData.
                        mList = listBeanList != null ? listBeanList : new ArrayList<ArticleBean>();
                        setRefreshData();
                    } else {
                        if (listBeanList != null) {
                            mAdapter.addData(listBeanList);
                        }
                        // A full page of 10 or more means more may follow; a shorter page or null
                        // data ends load-more.
                        if (listBeanList != null && listBeanList.size() >= 10) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd(false);
                        }
                    }
                    checkListDate();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // A failure from an outdated load-more is ignored, in the same way as a late
                // success.
                if (!refresh && isRefresh) {
                    return;
                }
                // Steps page back so the next load-more asks for the same page again; if page 3
                // fails, page returns to 2 and the retry requests 3.
                if (!refresh) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    /**
     * 设置刷新后的数据及加载更多状态
     */
    private void setRefreshData() {
        // Picks the load-more state from the size of the refreshed list. Empty disables load-more;
        // 1 to 9 rows shows the end marker; 10 or more leaves load-more open. For example, 7 rows
        // shows the end marker.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
            isHasLoadOnce = true;
        } else if (mList.size() < 10) {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreEnd();
            isHasLoadOnce = true;
        } else {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            isHasLoadOnce = true;
            isHasLoadOnce = true;
        }
    }


    /**
     * 判断列表中数据状态
     */
    private void checkListDate() {
        // Runs after every list response, success or failure. It stops the pull spinner, sets the
        // no-data view when mList is empty, and hides the loading dialog.
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (ListUtils.isEmpty(mList)) {
            // A new no-data view is inflated on each call that finds the list empty.
            View noData = View.inflate(mContext, R.layout.no_data, null);
            mAdapter.setEmptyView(noData);
        }
        hideLoadingDialog();
    }

    /**
     * Unlike onResume, this also leaves recommend mode, so the request type goes back to mType.
     */
    @Override
    public void onRefresh() {
        isShowRecommend = false;
        isRefresh = true;
        page = 1;
        getDataList();
        setHeadData();
    }

    /**
     * Asks for the next page, marking the request as an append.
     */
    @Override
    public void onLoadMoreRequested() {
        // A non-empty list of fewer than 10 rows already showed the last page, so no request is
        // made; for example, 7 rows returns here. An empty list still goes on to load.
        if (ListUtils.isNotEmpty(mList) && mList.size() < 10) {
            return;
        }
        isRefresh = false;
        page++;
        getDataList();
    }

    /**
     * @methodName: initHeadView
     * @desc: 顶部横向广告列表
     * @param：[]
     * @return: void
     */
    private void initHeadView() {
        // Lays the ad strip out horizontally and creates its adapter only once.
        mHeadRecycle.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        if (mHeadAdapter == null) {
            mHeadAdapter = new ScoialHeadListAdapter(mContext);
            mHeadRecycle.setAdapter(mHeadAdapter);
        }

        //初始化曝光的监听
        mRvItemExposureListener = new RVItemHorizontalExposureListener();
        // Reports each ad card that becomes exposed so an exposure log can be sent.
        mRvItemExposureListener.init(mHeadRecycle, new RVItemHorizontalExposureListener.IOnExposureListener() {
            @Override
            public void onExposure(int position) {//position为曝光卡片的位置
                //曝光事件
                if (ListUtils.isNotEmpty(mListBeanList) && position < mListBeanList.size() && isVisible) {
                    // Logs only when the position lies inside the current ad list and the fragment
                    // is visible.
                    ApiHelper.getInstance().updateLog(mListBeanList.get(position), Constant.EXPOSURE_CONSTANT);
                }

            }

            @Override
            public Boolean onUpload(List<Integer> exposureList) {
                // Always returns true, whatever the list of exposed positions.
                return true;
            }
        });
        mHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Logs the click after the login guard passes; the ad opens only when it has an
                // external page.
                if (User.getInstance().needToLogin(getActivity())) {
                    return;
                }
                ADBean adBean = mListBeanList.get(position);
                //点击
                ApiHelper.getInstance().updateLog(adBean, Constant.CLICK_CONSTANT);
                if (StringUtil.isNotEmpty(adBean.getExternalPage())) {
                    // Market-target ads of type "1" also record a business click and a task, using
                    // their market id, before the web page opens.
                    if ("1".equals(adBean.getMarketTargetType())) {
                        ApiHelper.getInstance().businessClickRecord(adBean.getId(), adBean.getMarketId());
                        MyTaskUtil.customizeTask("1", adBean.getMarketId());
                    }
                    startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title());
                }
            }
        });
    }

    /**
     * Loads the ads for this screen and shows the strip only when at least one ad comes back.
     */
    private void setHeadData() {
        // Stops tracking exposures of the current ads before the list is replaced.
        if (mRvItemExposureListener != null) {
            mRvItemExposureListener.release();
        }
        Map<String, Object> params = new HashMap<>();
        // The server fields come from the constructor arguments: pageCode from menuId, blockType
        // from type, showCode from socialId.
        params.put("pageCode", mMenuId);
        params.put("blockType", mType);
        params.put("showCode", mSocialID);
        ApiHelper.getInstance().queryAdvertise(params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                mListBeanList = (List<ADBean>) entity.getData();
                if (ListUtils.isNotEmpty(mListBeanList)) {
                    mHeadRecycle.setVisibility(View.VISIBLE);
                    mHeadAdapter.setNewData(mListBeanList);
                    // Waits one second before checking which cards are on screen, so the new data
                    // can be laid out first.
                    ThreadDispatcher.getDispatcher().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRvItemExposureListener.checkChildExposeStatus();
                        }
                    }, 1000);

                } else {
                    // An empty result hides the strip, the same as a failed request does.
                    mHeadRecycle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                mHeadRecycle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main thread. Logout and update messages refresh the list only while the fragment
     * is visible, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case "logout_success":
            case "update_fragment":
                if (isVisible) {
                    onRefresh();
                }
                break;
        }
    }

}
