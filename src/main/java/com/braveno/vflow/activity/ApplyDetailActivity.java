/*
 * Shows one application record passed in the "apply_info" extra: the product logo and name, an
 * amount and the number of installments, with the amount chosen by the record's state.
 */
package com.braveno.vflow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ApplyListBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.view.RoundedImageView;

public class ApplyDetailActivity extends BaseActivity {
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.tv_money_num) TextView mTvMoneyNum;
  @BindView(R.id.tv_money_time) TextView mTvMoneyTime;
  @BindView(R.id.tv_name) TextView tv_name;
  @BindView(R.id.iv_icon) RoundedImageView iv_icon;
  private ApplyListBean mApplyListBean;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_apply_detail;
  }

  @Override protected void initView() {
    mTvTitle.setText(R.string.apply_history);
    // The extra must be present, because every following line dereferences it.
    mApplyListBean = (ApplyListBean) getIntent().getSerializableExtra("apply_info");
    GlideUtils.getInstance().loadImage(mContext,iv_icon,mApplyListBean.getProLogo());
    // State 2 shows getRealQuota and any other state shows getQuota. For example, a record in
    // state 1 shows its quota.
    if(mApplyListBean.getStates() ==2) {
      mTvMoneyNum.setText(mApplyListBean.getRealQuota());
    }else{
      mTvMoneyNum.setText(mApplyListBean.getQuota());
    }
    tv_name.setText(mApplyListBean.getProName());
    // Shows the installment count followed by the period suffix. For example, 12 appears as 12
    // with the suffix attached.
    mTvMoneyTime.setText(mApplyListBean.getNumberInstallments()+"期");
  }
  @OnClick({R.id.iv_left})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_left:
        finish();
        break;
    }
    // The analytics call runs after finish, so a back tap is still recorded.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
