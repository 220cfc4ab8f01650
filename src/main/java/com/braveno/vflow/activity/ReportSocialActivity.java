/*
 * Lets the user report an item by typing a reason and picking one report type. The item id, a
 * source type and the reported user's id come from the launching intent. Report-type labels are
 * read from the local dictionary table into mLabelBeanList and shown in a three-column grid.
 * Tapping a label stores its text and id in reportType and reportTypeCode, and the submit button
 * checks those fields before sending everything to the report API. On success the screen shows a
 * toast and closes; on failure it only hides the loading dialog.
 */
package com.braveno.vflow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.SelectReportLabelAdapter;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.ReportLabelBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;
import com.braveno.wimisql.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportSocialActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.report_edit)
    EditText mReportEdit;
    @BindView(R.id.rv_report_type)
    RecyclerView mRvReportType;
    @BindView(R.id.submit_report)
    Button mSubmitReport;

    private SelectReportLabelAdapter mSelectReportLabelAdapter;
    private List<ReportLabelBean> mLabelBeanList = new ArrayList<>();
    /**
     * Set by the label click handler to the selected label's text and id, and reset to empty
     * strings when the selected label is tapped again; submit refuses to send while reportType is
     * empty.
     */
    private String reportType;
    private String reportTypeCode;
    private String mId;
    // 举报对象类型
    private int sourceType;
    // 被举报人id
    private String targetUserId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_social;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getStringExtra("id");
        // Falls back to 0 when the launching intent carries no sourceType extra.
        sourceType = getIntent().getIntExtra("sourceType", 0);
        targetUserId = getIntent().getStringExtra("userId");
    }


    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.report);
        // The adapter is built and attached only once, so a repeated initView keeps the same
        // adapter and layout manager.
        if (mSelectReportLabelAdapter == null) {
            mSelectReportLabelAdapter = new SelectReportLabelAdapter(this);
            mRvReportType.setAdapter(mSelectReportLabelAdapter);
            mRvReportType.setLayoutManager(new GridLayoutManager(this, 3));
        }
        // Must run after the adapter exists, because setAdapterList hands the loaded labels
        // straight to it.
        setAdapterList();
        mSelectReportLabelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-choice toggle: note whether the tapped label was selected, clear every
                // label, then select the tapped one only if it was not selected before. Tapping A
                // and then B leaves only B selected; tapping B again leaves nothing selected and
                // empties reportType.
                boolean isSelect;
                ReportLabelBean reportLabelBean = mLabelBeanList.get(position);
                if (reportLabelBean.isLabelSelect()) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }
                for (ReportLabelBean bean : mLabelBeanList) {
                    bean.setLabelSelect(false);
                }
                if (!isSelect) {
                    reportType = reportLabelBean.getLabelText();
                    reportTypeCode = reportLabelBean.getLabelId();
                } else {
                    reportType = "";
                    reportTypeCode = "";
                }
                reportLabelBean.setLabelSelect(!isSelect);
                // A full refresh is used because any label in the grid may have changed state.
                mSelectReportLabelAdapter.notifyDataSetChanged();
            }
        });
    }


    @OnClick({R.id.iv_left, R.id.submit_report})
    public void onClick(View v) {
        // A second tap within the double-click window is ignored but still passes through click
        // tracking.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.submit_report:
                Map<String, Object> params = new HashMap<>();
                // The content is checked before the type, so an empty text box shows its toast
                // first even when no type is chosen.
                if (StringUtil.isEmpty(mReportEdit.getText().toString())) {
                    ToastMaker.show("举报内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                params.put("content", mReportEdit.getText().toString());
                params.put("relationId", mId);
                if (StringUtil.isEmpty(reportType)) {
                    ToastMaker.show("必须选择举报类型");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                params.put("reportType", reportType);
                params.put("reportTypeCode", reportTypeCode);
                params.put("sourceType", sourceType);
                params.put("targetUserId", targetUserId);
                // Both callbacks hide this dialog; on failure the screen stays open with the input
                // kept.
                showLoadingDialog();
                ApiHelper.getInstance().addUserReport(this, params, new ApiCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        ToastMaker.show("举报成功");
                        finish();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        hideLoadingDialog();
                    }
                });
                break;
        }
        // Every path that reaches the end of the switch is tracked here; the early returns above
        // track the click themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从字典表加载举报类型标签
     */
    private void setAdapterList() {
        // Loads the dictionary rows whose code column equals "report_type"; each row adds one
        // label built from its value, name and id. When no rows come back, the adapter gets no
        // data, no type can be selected, and submit cannot get past the type check.
        List<DictBean> dictBeans = DBManager.getInstance().getDBManager().queryByWhere(DictBean.class, "code", "report_type");
        if (ListUtils.isNotEmpty(dictBeans)) {
            for (DictBean dictBean : dictBeans) {
                mLabelBeanList.add(new ReportLabelBean(dictBean.getValue(), dictBean.getName(), dictBean.getId()));
            }
            mSelectReportLabelAdapter.setNewData(mLabelBeanList);
        }
    }
}
