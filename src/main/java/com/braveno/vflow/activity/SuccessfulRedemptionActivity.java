/*
 * Shows a success page after an exchange or a claim, choosing the texts from the "type" extra; the
 * back arrow closes it.
 */
package com.braveno.vflow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;

/**
 * 兑换/领取成功
 */
public class SuccessfulRedemptionActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.hint_title)
    TextView hintTitle;
    @BindView(R.id.hint_text)
    TextView hintText;

    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_successful_redemption;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);

        // A missing extra gives 0, the exchange case, which sets only the title and keeps the
        // layout's own hint texts. Any non-zero value, such as 1, switches the title and both
        // hints to the claim wording that points to the prize records.
        mType = getIntent().getIntExtra("type", 0);

        if (mType != 0) {
            mTvTitle.setText("领取成功");
            hintTitle.setText("领取成功了!");
            hintText.setText("点击我的-中奖记录,可查看商品兑换进度");
        } else {
            mTvTitle.setText("兑换成功");
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }

        // Reports the click to Sensors tracking after handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
