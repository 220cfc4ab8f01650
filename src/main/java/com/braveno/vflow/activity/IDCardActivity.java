/*
 * Shows the logged-in user's certified name and ID card number, taken from the certification
 * detail in the user singleton. A back arrow finishes the screen.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;

public class IDCardActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_head_line)
    View mViewHeadLine;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_id_card)
    TextView mTvIdCard;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_i_d_card;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mViewHeadLine.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.user_info);
        UserBean usersBean = User.getInstance().getUsersBean();
        // If either the user bean or its certification detail is null, both text views keep the
        // text from the layout.
        if (usersBean != null) {
            CertificationDetailRespDtoBean detailRespDtoBean = usersBean.getCertificationDetailRespDto();
            if (detailRespDtoBean != null) {
                mTvName.setText(detailRespDtoBean.getName());
                mTvIdCard.setText(detailRespDtoBean.getIdCard());
            }
        }
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        // Tracking runs after finish(), which only schedules the close, so the click is still
        // reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
