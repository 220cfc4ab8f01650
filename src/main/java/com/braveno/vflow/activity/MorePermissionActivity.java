/*
 * Shows a list of ADBean entries passed in the launching intent under "permissionList", with the
 * "title" extra as the heading, and opens a tapped entry in a web view. initView reads the extras,
 * sets up the RecyclerView and adapter with load more turned off, and hands the list over.
 * initData then sets the title, or a string resource when the extra is empty. A tapped entry with
 * market target type "1" is recorded as a click and a task before it opens. Any other entry opens
 * only when getStatus on its extend JSON does not return "1".
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.MorePermissionAdapter;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.WelfareBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多权益
 */
public class MorePermissionActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    /**
     * Read once in initView and indexed by adapter position in the click listener, so it must hold
     * the same entries that were given to the adapter.
     */
    private ArrayList<ADBean> mPermissionList;
    private MorePermissionAdapter mAdapter;

    private String mTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_permission;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mPermissionList = getIntent().getParcelableArrayListExtra("permissionList");
        mTitle = getIntent().getStringExtra("title");
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built only once. A repeated initView reuses it but still replaces its
        // click listener and data.
        if (mAdapter == null) {
            mAdapter = new MorePermissionAdapter(mContext);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            // Every entry comes in the intent, so there is no further page to load.
            mAdapter.setEnableLoadMore(false);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ListUtils.isEmpty(mPermissionList)) {
                return;
            }
            // Target type "1" entries are logged through businessClickRecord and customizeTask and
            // skip the status check.
            if ("1".equals(mPermissionList.get(position).getMarketTargetType())) {
                ApiHelper.getInstance().businessClickRecord(mPermissionList.get(position).getId(), mPermissionList.get(position).getMarketId());
                MyTaskUtil.customizeTask("1", mPermissionList.get(position).getMarketId());
            }else {
                //权益的状态1已下架
                if("1".equals(getStatus(mPermissionList.get(position).getExtendJsonModel()))){
                    ToastMaker.show("该权益已下架");
                    return;
                }
            }
            // Reached by type "1" entries and by other entries whose status is anything but "1",
            // including the empty string getStatus returns when the JSON has no status.
            startWebView(mPermissionList.get(position).getExternalPage(),mPermissionList.get(position).getAdName(), mPermissionList.get(position).getShowH5Title());
        });
        mAdapter.setNewData(mPermissionList);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(StringUtil.isEmpty(mTitle) ? getResources().getString(R.string.index_title) : mTitle);
    }

    /**
     * Shows the loading dialog, fetches details for the bean's id, then opens H5WebActivity with
     * the original bean and the detail URL from the response. The dialog is hidden on both success
     * and failure.
     */
    public void queryWelfareDetail(WelfareBean welfareBean) {
        showLoadingDialog();
        ApiHelper.getInstance().queryWelfareDetail(welfareBean.getId(), new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                WelfareBean welfareBean1 = (WelfareBean) entity.getData();
                Intent intent = new Intent(mContext, H5WebActivity.class);
                intent.putExtra("welfareBean", welfareBean);
                intent.putExtra("url", welfareBean1.getWelfareDetailsUrl());
                startActivity(intent);
                hideLoadingDialog();
            }
            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        // Only the back button is bound, and it finishes the activity. Every click is then
        // reported to the analytics helper.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /** 获取status */
    public static String getStatus(String extendJsonModel) {
        // Returns "" when the JSON text is empty, cannot be parsed or has no "status" key. For
        // example, {"status":"1"} gives "1". A parse error is printed and otherwise ignored.
        String status = "";
        if(StringUtil.isNotEmpty(extendJsonModel)){
            // 首先需要定义个json 对象
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extendJsonModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 判断包含status 不
            if(jsonObject != null && jsonObject.has("status")) {
                //包含提取数据
                status = jsonObject.optString("status",null);
            }

        }
        return  status;
    }
}
