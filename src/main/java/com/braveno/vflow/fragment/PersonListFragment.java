/*
 * Shows one user's articles as a paged list with pull-to-refresh, fetched by getDataList in pages
 * of 10. onRefresh and onLoadMoreRequested set page and isRefresh before calling it. The response
 * either replaces mList through setRefreshData or is appended to the adapter; checkListDate then
 * stops the spinner and shows an empty view if needed. Row children toggle collect and like
 * through the API and update the counts only after success, while taps on rows, avatars and names
 * open other activities. The type argument picks which of two endpoints supplies the articles.
 */
package com.braveno.vflow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.CircleActivity;
import com.braveno.vflow.activity.NewsDetailActivity;
import com.braveno.vflow.activity.PersonHomeActivity;
import com.braveno.vflow.adapter.CircleListAdapter;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.CircleNumberTextview;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * person list fragment
 */
public class PersonListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
  /**
   * Injected by the view binding; null until the view is bound.
   */
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;
  private CircleListAdapter mAdapter;
  /**
   * Backing list used for position lookups in the click handlers; a refresh replaces the whole
   * reference.
   */
  private List<ArticleBean> mList = new ArrayList<>();
  /**
   * One-based page index. onLoadMoreRequested increments it before the request, and a failed
   * load-more rolls it back.
   */
  private int page = 1;
  private int mType ;
  private String mUserId ;
  /**
   * Decides between replace and append when a response arrives. It starts true so the first load
   * from initView replaces.
   */
  private boolean isRefresh = true;

  /**
   * Stores type and userid in the argument Bundle, which onCreate requires.
   */
  public static PersonListFragment newInstance(int type, String userid) {
    PersonListFragment fragment = new PersonListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    bundle.putString("userid",userid);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are mandatory: a fragment created without a Bundle fails here with AssertionError.
    // A missing "type" reads as 0, which getDataList treats like any other non-1 type.
    if (getArguments() != null) {
      mType = getArguments().getInt("type");
      mUserId = getArguments().getString("userid");
    } else {
      throw new AssertionError();
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_person_list;
  }

  @Override
  protected void initView(View rootView) {
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
    // Change animations are turned off so that updating a counter in place does not cross-fade the
    // row.
    mRecycleView.setItemAnimator(new DefaultItemAnimator());
    ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
    mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
    // The adapter is created once per fragment instance. Its load-more trigger is tied to
    // mRecycleView, and stable ids are enabled before it is attached.
    if (mAdapter == null) {
      mAdapter = new CircleListAdapter(mContext,mType);
      mAdapter.setOnLoadMoreListener(this, mRecycleView);
      mAdapter.isFirstOnly(false);
      mAdapter.setHasStableIds(true);
      mRecycleView.setAdapter(mAdapter);
    }
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Rapid repeat taps are ignored before any lookup or request.
        if (DoubleClickUtils.isFastDoubleClick()) {
          return;
        }
        // findViewById also returns the view itself when its id matches, so in the collect and
        // like cases these resolve to the tapped counter. In the other cases they may be null and
        // are not used.
        final CircleNumberTextview mCircleCollectNumber = (CircleNumberTextview) view.findViewById(R.id.circle_collect_number);
        final CircleNumberTextview mCircleLikeNumber = (CircleNumberTextview) view.findViewById(R.id.circle_like_number);
        final TextView circleFocusBut = (TextView) view.findViewById(R.id.circle_focus_but);
        switch (view.getId()) {
          case R.id.circle_collect_number:
            if (User.getInstance().needToLogin(getActivity())) {
              return;
            }
            // operate is 0 to undo a collect that the counter shows as selected, and 1 to add one.
            Map<String, Object> params = new HashMap<>();
            params.put("articleId",mList.get(position).getId());
            if (mCircleCollectNumber.getSelect()) {
              params.put("operate",0);
            } else {
              params.put("operate",1);
            }
            ApiHelper.getInstance().getClickCollect(PersonListFragment.this, params,new ApiCallBack() {
              @Override
              public void onSuccess(BaseEntity entity) {
                // The count and icon change only after the server accepts, and the selection is
                // read again at response time. For example, a selected counter at 5 becomes 4 and
                // unselected; an unselected one at 5 becomes 6 and selected.
                Integer collect = mList.get(position).getCollect();
                if (mCircleCollectNumber.getSelect()) {
                  mCircleCollectNumber.setImageSelect(false);
                  collect = collect - 1;
                  mList.get(position).setCollect(collect);
                  mCircleCollectNumber.setNumberText(StringUtil.getFormat(collect));
                } else {
                  collect = collect + 1;
                  mList.get(position).setCollect(collect);
                  mCircleCollectNumber.setNumberText(StringUtil.getFormat(collect));
                  mCircleCollectNumber.setImageSelect(true);
                }
              }
              // On failure the counter keeps its old number and icon state.
              @Override
              public void onFail(String code, String msg) {
              }
            });
            break;
          case R.id.circle_like_number:
            if (User.getInstance().needToLogin(getActivity())) {
              return;
            }
            // Like mirrors collect, using the star count and getClickStar.
            Map<String, Object> likeParams = new HashMap<>();
            likeParams.put("articleId",mList.get(position).getId());
            if (mCircleLikeNumber.getSelect()) {
              likeParams.put("operate",0);
            } else {
              likeParams.put("operate",1);
            }
            ApiHelper.getInstance().getClickStar(PersonListFragment.this, likeParams, new ApiCallBack() {
              @Override
              public void onSuccess(BaseEntity entity) {
                Integer star = mList.get(position).getStar();
                if (mCircleLikeNumber.getSelect()) {
                  mCircleLikeNumber.setImageSelect(false);
                  star = star - 1;
                  mList.get(position).setStar(star);
                  mCircleLikeNumber.setNumberText(StringUtil.getFormat(star));
                } else {
                  star = star + 1;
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
          case R.id.circle_layout:
            Intent intent = new Intent(mContext, CircleActivity.class);
            mContext.startActivity(intent);
            break;
          case R.id.add_circle:
            ToastMaker.show("加入圈子");
            break;
          // Both the avatar and the name open the author's home page, with the user id sent as a
          // String extra.
          case R.id.user_head_img:
          case R.id.user_name:
            intent = new Intent(mContext, PersonHomeActivity.class);
            intent.putExtra("userId",""+mList.get(position).getUserId());
            mContext.startActivity(intent);
            break;
        }
      }
    });
    // A tap on the row itself opens the article detail, passing the article id as a String and the
    // row's list position.
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (ListUtils.isEmpty(mList)) {
        return;
      }
      if (DoubleClickUtils.isFastDoubleClick()) {
        return;
      }
      Intent intent = new Intent(mContext, NewsDetailActivity.class);
      intent.putExtra("id", String.valueOf(mList.get(position).getId()));
      intent.putExtra("position", position);
      startActivity(intent);
    });
    getDataList();
  }

  @Override
  protected void initData() {

  }

  /**
   * getDataList
   */
  private void getDataList() {
    // Page size is sent as "10", the same threshold the handlers use to decide whether another
    // page may exist.
    Map<String, Object> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("size", "10");
    params.put("targetUserId",mUserId);
    // The mode is frozen at call time so the callback applies the response as a refresh or an
    // append according to the request that produced it, even if isRefresh changes before the
    // response returns.
    final boolean refresh = isRefresh;
    // Type 1 loads the target user's articles; any other type loads followed articles, and both
    // branches handle the result the same way.
    if (mType == 1 ) {
      ApiHelper.getInstance().queryTargetArticle(this, params, new ApiListCallBack() {
        @Override
        public void onSuccess(BaseListEntity entity) {
          List<ArticleBean> listBeanList = (List<ArticleBean>) entity.getData();
          // A refresh replaces mList outright, possibly with null, which setRefreshData turns into
          // an empty list.
          if (refresh) {
            mList = listBeanList;
            setRefreshData();
          } else {
            if (listBeanList != null) {
              mAdapter.addData(listBeanList);
            }
            // A full page of 10 or more keeps load-more open; a null list or a short page ends
            // paging. For example, 7 items on page 3 stops further requests.
            if(listBeanList != null && listBeanList.size() >= 10){
              mAdapter.loadMoreComplete();
            } else {
              mAdapter.loadMoreEnd(false);
            }
          }
          checkListDate();
        }
        @Override
        public void onFail(String code, String msg) {
          // A failed load-more undoes the page increment: page 3 failing puts page back to 2, so
          // the next request asks for 3 again. A failed refresh leaves the shown list as it was.
          if (!refresh) {
            page -= 1;
            mAdapter.loadMoreFail();
          }
          checkListDate();
        }
      });
    } else {
      ApiHelper.getInstance().getFollowArticle(this, params, new ApiListCallBack() {
        @Override
        public void onSuccess(BaseListEntity entity) {
          List<ArticleBean> listBeanList = (List<ArticleBean>) entity.getData();
          if (refresh) {
            mList = listBeanList;
            setRefreshData();
          } else {
            if (listBeanList != null) {
              mAdapter.addData(listBeanList);
            }
            if(listBeanList != null && listBeanList.size() >= 10){
              mAdapter.loadMoreComplete();
            } else {
              mAdapter.loadMoreEnd(false);
            }
          }
          checkListDate();
        }
        @Override
        public void onFail(String code, String msg) {
          if (!refresh) {
            page -= 1;
            mAdapter.loadMoreFail();
          }
          checkListDate();
        }
      });
    }
  }

  /**
   * 设置刷新后的数据
   */
  private void setRefreshData() {
    // A null response becomes an empty list so the checks below and the adapter never see null.
    if (mList == null) {
      mList = new ArrayList<>();
    }
    // An empty first page disables load-more and resets isHasLoadOnce, so no later page request
    // fires.
    if (mList.isEmpty()) {
      mAdapter.setEnableLoadMore(false);
      mAdapter.setNewData(mList);
      mAdapter.notifyDataSetChanged();
      isHasLoadOnce=false;
    } else {
      // With fewer than 10 items, loadMoreEnd ends paging, so no page 2 is requested.
      if (mList.size() < 10) {
        mAdapter.setNewData(mList);
        mAdapter.setEnableLoadMore(true);
        mAdapter.loadMoreEnd(false);
        isHasLoadOnce = true;
      } else {//数据太多，显示下一页
        // A full page leaves load-more enabled, so reaching the end calls onLoadMoreRequested for
        // the next page.
        mAdapter.setNewData(mList);
        mAdapter.setEnableLoadMore(true);
        isHasLoadOnce=true;
      }
    }
  }

  /**
   * 检查列表
   */
  private void checkListDate() {
    // Runs after every response, success or failure, so the refresh spinner and the loading dialog
    // are dismissed either way. The null check covers an unbound view.
    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
      mRefreshLayout.setRefreshing(false);
    }
    // The no-data view is set only when mList is null or empty.
    if (ListUtils.isEmpty(mList)) {
      View emptyView = View.inflate(mContext, R.layout.no_data, null);
      mAdapter.setEmptyView(emptyView);
    }
    hideLoadingDialog();
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh restarts at page 1 and replaces the list.
    isRefresh = true;
    page = 1;
    getDataList();
  }

  @Override
  public void onLoadMoreRequested() {
    // Load-more increments page first, so the request asks for the next page.
    isRefresh = false;
    page += 1;
    getDataList();
  }
}
