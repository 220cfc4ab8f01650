/*
 * Shows a list of recommendation entries passed in the "recommendList" extra, under an optional
 * title from "title", without loading anything itself. Tapping an entry opens its external page in
 * a web view. For entries whose market target type is "1", a business click record and a task are
 * sent first.
 */
package com.braveno.vflow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.AllRecommendAdapter;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class AllRecommendActivity extends BaseActivity {

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private AllRecommendAdapter mAdapter;
    private ArrayList<ADBean> mRecommendList;
    private String mTitle;

    private int page = 1;//分页页数
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compatStatusBar(true);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.actigity_all_recommend;
    }
    private List<IndexBean> mList = new ArrayList<>();
    private boolean isNewRefresh = true;
    @Override
    public void onResume() {
        super.onResume();
    }

    private int h5Page = 1;

    @Override
    protected void initView() {
        // May be null when the extra is absent. The click handler and the setNewData guard both
        // check for an empty list.
        mRecommendList = getIntent().getParcelableArrayListExtra("recommendList");
        mTitle = getIntent().getStringExtra("title");
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mAdapter == null) {
            mAdapter = new AllRecommendAdapter(mContext);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Fast repeated taps are ignored, so one entry's page is not opened twice.
            if (DoubleClickUtils.isFastDoubleClick())
                return;
            if (ListUtils.isEmpty(mRecommendList))
                return;
            // position indexes mRecommendList directly. This is the same list given to the
            // adapter, so the two must stay in step.
            ADBean adBean = mRecommendList.get(position);
            // Only type "1" entries are reported, first as a click record with the entry id and
            // market id, then as a task with "1" and the market id. Other types just open the
            // page.
            if ("1".equals(adBean.getMarketTargetType())) {
                ApiHelper.getInstance().businessClickRecord(adBean.getId(), adBean.getMarketId());  //业务点击记录
                MyTaskUtil.customizeTask("1", adBean.getMarketId());
            }
            startWebView(adBean.getExternalPage(), adBean.getAdName(), adBean.getShowH5Title());
        });

        if (ListUtils.isNotEmpty(mRecommendList)) {
            mAdapter.setNewData(mRecommendList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Falls back to the index_title string when the title extra is missing or empty.
        mTvTitle.setText(StringUtil.isEmpty(mTitle) ? getResources().getString(R.string.index_title) : mTitle);

    }

    /**
     * iv_head_right is bound but has no case, so tapping it only records the analytics event.
     */
    @OnClick({R.id.iv_left,R.id.iv_head_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
