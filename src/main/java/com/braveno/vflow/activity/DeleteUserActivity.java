/*
 * Account deletion screen. The confirm button opens `DeleteUserDialog`, the reminder link opens a
 * `LongTextDialog` titled with an important-reminder heading, and the back icon closes the screen.
 * Fast repeat clicks are dropped before any action, but every click is still reported to
 * analytics.
 */
package com.braveno.vflow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.dialog.DeleteUserDialog;
import com.braveno.vflow.dialog.LongTextDialog;

public class DeleteUserActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.important_reminder)
    TextView mImportantReminder;
    @BindView(R.id.confirm_delete_but)
    Button mConfirmDeleteBut;

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.delect_user);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_delete_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_left, R.id.confirm_delete_but, R.id.important_reminder})
    public void onClick(View view) {
        // The click is tracked before returning early, so skipped double clicks still reach
        // analytics.
        if(DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.confirm_delete_but:
                // `DeleteUserDialog` takes an `Activity`, so `mContext` is cast here.
                DeleteUserDialog loginDialog = new DeleteUserDialog((Activity) mContext);
                loginDialog.show();
                break;
            case R.id.important_reminder:
                showEminderDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 注销的弹窗弹框
     */
    private void showEminderDialog() {
        // The close listener captures this local to dismiss the same dialog instance.
        LongTextDialog mDialog = new LongTextDialog(this);
        mDialog.setTitle("重要提醒");
        mDialog.setClickListener(getString(R.string.close), new LongTextDialog.OnClickClickListener() {
            @Override
            public void close() {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
