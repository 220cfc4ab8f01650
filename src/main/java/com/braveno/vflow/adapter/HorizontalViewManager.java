/*
 * Shows one recommendation block as a title, a content line and a horizontal strip of ads.
 * setHorizontalView stores the RecommendBean and its ad list, initView sets up the views, layout
 * manager, adapter and click handling, and initData hands the list to the adapter. Item clicks
 * follow the same flow as the grid block: log the click, record and report marketing ads of target
 * type "1", stop with a toast when an ad's extension status is "1", and otherwise open it through
 * startWebView.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalViewManager extends RecommendManager {

    private WeakReference<Activity> mContext;
    private RecyclerView mRecycleView;
    private RecommendHorizontalListAdapter mAdapter;
    private List<ADBean> mADBeanList;
    private View mUserView;
    BaseViewHolder helper;
    // 标头、内容
    private TextView mTitle, mContent;
    private RecommendBean mRecommendBean;

    public HorizontalViewManager(Activity mContext, RecommendAdapter mIndexListAdapter) {
        this.mContext = new WeakReference<>(mContext);
    }

    /**
     * mADBeanList is assigned first because the click listener reads the field when a tap happens,
     * so a click position always refers to the list from the latest bind, which is the same list
     * given to the adapter.
     */
    public void setHorizontalView(BaseViewHolder helper, RecommendBean item) {
        mADBeanList = item.getADBeanList();
        mRecommendBean = item;
        initView(helper);
        initData(item.getADBeanList());
        this.helper = helper;
    }

    private void initView(final BaseViewHolder helper) {
        mRecycleView = helper.getView(R.id.horizontal_view);
        mTitle = helper.getView(R.id.horizontal_title);
        mContent = helper.getView(R.id.horizontal_content);
        mTitle.setText(mRecommendBean.getTitle());
        mContent.setText(mRecommendBean.getContent());
        // Change animations are turned off, so rebinding data redraws items without a cross-fade.
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // 关闭列表项更新时的动画效果(默认开启)
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext.get(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created and attached only on the first bind. Later binds reuse it and
        // only replace its data and click listener.
        if (mAdapter == null) {
            mAdapter = new RecommendHorizontalListAdapter(mContext.get());
            mRecycleView.setAdapter(mAdapter);
        }
        // The listener is set again on every bind, and each time it replaces the one set before.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApiHelper.getInstance().updateLog(mADBeanList.get(position), Constant.CLICK_CONSTANT);
                if ("1".equals(mADBeanList.get(position).getMarketTargetType())) {
                    ApiHelper.getInstance().businessClickRecord(mADBeanList.get(position).getId(), mADBeanList.get(position).getMarketId());
                    MyTaskUtil.customizeTask("1", mADBeanList.get(position).getMarketId());
                } else if ("1".equals(getStatus(mADBeanList.get(position).getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    return;
                }
                startWebView(mADBeanList.get(position), mContext.get(), mADBeanList.get(position).getAdName(), mADBeanList.get(position).getExternalPage(), mADBeanList.get(position).getShowH5Title());
            }
        });
    }

    /**
     * Same contract as in the grid block: the extension JSON's "status" value, or "" when the
     * input is empty, unparsable or has no status key.
     */
    public static String getStatus(String extendJsonModel) {
        if (StringUtil.isNotEmpty(extendJsonModel)) {
            JSONObject jsonObject = null;
            try {

                jsonObject = new JSONObject(extendJsonModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("status")) {
                return jsonObject.optString("status", null);
            }
        }
        return "";
    }

    /**
     * This must run after initView, because mAdapter is created there.
     */
    private void initData(List<ADBean> item) {
        mAdapter.setNewData(item);
    }

}
