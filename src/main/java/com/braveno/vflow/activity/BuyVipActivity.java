/*
 * Screen offering a VIP purchase: back closes it, and the buy button opens the VIP type picker
 * dialog for a logged-in user, ignoring rapid repeat taps.
 */
package com.braveno.vflow.activity;

import android.view.View;

import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.SelectVipTypeDialog;

public class BuyVipActivity extends BaseActivity {

    private SelectVipTypeDialog mDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
    }

    @OnClick({R.id.back, R.id.buy_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buy_vip:
                // A fast repeat tap returns early but is still tracked, so every tap is recorded
                // once.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // A logged-out user gets no dialog and no other response from this handler.
                if (User.getInstance().isLogin()) {
                    mDialog = new SelectVipTypeDialog(this);
                    mDialog.show();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

}
