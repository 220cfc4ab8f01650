/*
 * Shows account settings with the user's phone number masked. Back closes the screen. The logout
 * row starts SMS login when the user is signed out, and otherwise opens DeleteUserActivity. Clicks
 * are debounced through DoubleClickUtils' shared 800 ms window, and each click, accepted or
 * rejected, is reported to Sensors analytics.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.smslogin.SmsLoginManager;

/**
 * @Description: 账户设置
 */
public class AccountSettingsActivity extends BaseActivity {

    @BindView(R.id.user_phone)
    TextView mUserPhone;
    @BindView(R.id.account_logout_layout)
    RelativeLayout mAccountLogoutLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.account_settings);
        // Only an 11-character number is masked and shown; any other length leaves the phone view
        // as laid out.
        if (!TextUtils.isEmpty(User.getInstance().getPhone()) && User.getInstance().getPhone().length() == 11) {
            // The first three and last four digits are kept, so 12345678901 becomes 123****8901.
            // An 11-character value that is not all digits passes through unchanged.
            String phoneNumber = User.getInstance().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            JLog.d("当前手机号 ---- " + phoneNumber);
            mUserPhone.setText(phoneNumber);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_left, R.id.account_logout_layout})
    public void onClick(View view) {
        // The timestamp is shared with every other caller of isFastDoubleClick, so a click
        // anywhere within the last 800 ms blocks this one. A rejected click is still tracked
        // before returning.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {

            case R.id.iv_left:
                finish();
                break;

            case R.id.account_logout_layout:
                // Signed-out users are sent to SMS login; only signed-in users reach
                // DeleteUserActivity.
                if (!User.getInstance().isLogin()) {
                    //去登录
                    SmsLoginManager.getInstance().login(this);
                } else {
                    Intent intent = new Intent(mContext, DeleteUserActivity.class);
                    startActivity(intent);
                }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
