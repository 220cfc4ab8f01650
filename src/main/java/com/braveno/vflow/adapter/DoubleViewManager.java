/*
 * Fills one recommendation block in a three-column grid from a RecommendBean, showing at most six
 * of its ADBean entries plus a "more" link when there are more. setVerticalView is the entry
 * point; it stores the bean first because initData reads the title and subtitle from it. Item taps
 * log the click through ApiHelper, record marketing clicks, stop removed entries, and otherwise
 * open the entry with startWebView inherited from RecommendManager. The activity is held through a
 * WeakReference, so this manager does not keep it alive.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.AllRecommendActivity;
import com.braveno.vflow.activity.MorePermissionActivity;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.manager.RVItemExposureListener;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐页 双列模式
 */
public class DoubleViewManager extends RecommendManager {

    private RecyclerView mRecycleView;
    private TextView mTitle;
    private TextView mContent;
    private WeakReference<Activity> mContext;
    private int mType;
    private TextView mFindMore;
    /**
     * Created on the first initData call and reused afterwards; later calls only replace its data.
     */
    private RecommendDoubleListAdapter mAdapter;
    private RecommendBean mRecommendBean;
    private RVItemExposureListener mRvItemExposureListener;
    BaseViewHolder helper;

    public DoubleViewManager(Activity activity, int type) {
        mContext = new WeakReference<Activity>(activity);
        mType = type;
    }

    public void setVerticalView(BaseViewHolder helper, RecommendBean mGroupItems) {
        // Must come before initData. The cast requires the bean's list to be an ArrayList at
        // runtime.
        mRecommendBean = mGroupItems;
        initData(helper, (ArrayList<ADBean>) mGroupItems.getADBeanList(), mGroupItems.getTitle());
        this.helper = helper;
    }

    private void initData(BaseViewHolder helper, ArrayList<ADBean> item, String title) {
        ArrayList<ADBean> temporaryItem = new ArrayList<>();
        mRecycleView = helper.getView(R.id.double_recycle);
        mTitle = helper.getView(R.id.double_data_title);
        mContent = helper.getView(R.id.double_data_content);
        mFindMore = helper.getView(R.id.double_find_more_permission);

        // Turning off change animations stops rows cross-fading when setNewData refreshes them.
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext.get(), 3));
        mTitle.setText(mRecommendBean.getTitle());
        mContent.setText(mRecommendBean.getContent());//装载title和副标题
        // Copies the first six entries. With 8 entries, items 0 to 5 are shown and "more" is
        // visible; with exactly 6, all are shown and "more" is hidden. With an empty list, the
        // grid is cleared and "more" keeps its previous visibility.
        if (ListUtils.isNotEmpty(item)) {
            for (int i = 0; i < item.size(); i++) {
                if (i < 6) {
                    temporaryItem.add(item.get(i));
                }
            }
            if (item.size() > 6) {
                mFindMore.setVisibility(View.VISIBLE);
            } else {
                mFindMore.setVisibility(View.GONE);
            }
        }

        if (mAdapter == null) {
            mAdapter = new RecommendDoubleListAdapter(mContext.get());
            mRecycleView.setAdapter(mAdapter);
        }
        mAdapter.setNewData(temporaryItem);
        // Both listeners are replaced on each call, so positions always index this call's six-item
        // copy, while "more" uses the full list.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The click is logged before any check. Marketing entries (type "1") also record a
                // business click and a custom task and are never status-checked. Other entries
                // whose extend JSON has status "1" only show a toast and do not open.
                ApiHelper.getInstance().updateLog(temporaryItem.get(position), Constant.CLICK_CONSTANT);
                if ("1".equals(temporaryItem.get(position).getMarketTargetType())) {//业务营销
                    ApiHelper.getInstance().businessClickRecord(temporaryItem.get(position).getId(), temporaryItem.get(position).getMarketId());
                    MyTaskUtil.customizeTask("1", temporaryItem.get(position).getMarketId());
                } else if ("1".equals(getStatus(temporaryItem.get(position).getExtendJsonModel()))) {
                    ToastMaker.show("该权益已下架");
                    return;
                }
                startWebView(temporaryItem.get(position), mContext.get(), temporaryItem.get(position).getAdName(), temporaryItem.get(position).getExternalPage(), temporaryItem.get(position).getShowH5Title());

            }
        });
        mFindMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every exit path reports the click to the Sensors Data tracker, including the
                // early returns.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (User.getInstance().needToLogin(mContext.get())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The target screen depends on the first entry's type: marketing lists go to
                // AllRecommendActivity under "recommendList", and anything else goes to
                // MorePermissionActivity under "permissionList". Each gets the full list and the
                // block title.
                if (ListUtils.isNotEmpty(item)) {
                    Intent intent;
                    if ("1".equals(item.get(0).getMarketTargetType())) {//业务营销
                        intent = new Intent(mContext.get(), AllRecommendActivity.class);
                        intent.putParcelableArrayListExtra("recommendList", item);
                    } else {
                        intent = new Intent(mContext.get(), MorePermissionActivity.class);
                        intent.putParcelableArrayListExtra("permissionList", item);
                    }
                    intent.putExtra("title", title);
                    mContext.get().startActivity(intent);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

    }

    /**
     * Reads the "status" field from an entry's extend JSON; for example, {"status":"1"} gives "1".
     * Empty input, unparsable JSON and a missing key all give "". Parse errors are printed, not
     * thrown.
     */
    public static String getStatus(String jsonModel) {
        if (StringUtil.isNotEmpty(jsonModel)) {
            JSONObject jsonObjects = null;
            try {
                jsonObjects = new JSONObject(jsonModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObjects != null && jsonObjects.has("status")) {
                return jsonObjects.optString("status", null);
            }
        }
        return "";
    }
}
