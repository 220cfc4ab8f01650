/*
 * Shows an About Us screen. initView sets the title, app name and version line, then requests the
 * app's configuration. On success the server's about text goes into the tip view. If that text is
 * empty, or the request fails, the tip shows the app name followed by a string resource instead. A
 * null data object leaves the tip as laid out.
 */
package com.braveno.vflow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.DetailBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.AppUtils;
import com.braveno.vflow.util.StringUtil;

/**
 * @Description: 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.iv_app_icon)
    ImageView mIvAppIcon;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.about_us);

        mTvName.setText(AppUtils.getAppName(mContext));
        // The version line is "版本号:V" plus the version name, so version name 1.2.0 shows
        // "版本号:V1.2.0".
        tv_version.setText("版本号:V" + AppUtils.getVersionName(mContext));

        getConfigPicture();

    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        // The click is passed to the Sensors analytics helper after it is handled, so it is
        // recorded even when finish() has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void getConfigPicture() {
        ApiHelper apiHelper = ApiHelper.getInstance();
        apiHelper.detailByAppCode(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                JLog.d("获取后台配置启动图 --- " + new Gson().toJson(baseEntity));
                // The data is cast to DetailBean; a null result returns early without touching the
                // tip view.
                DetailBean config = (DetailBean) baseEntity.getData();
                if (config == null) {
                    return;
                }
                if (StringUtil.isNotEmpty(config.getAboutUs())) {
                    mTvTip.setText(config.getAboutUs());
                }else{
                    mTvTip.setText(AppUtils.getAppName(mContext)+getString(R.string.about_us_tip));
                }

            }

            @Override
            public void onFail(String code, String msg) {
                // A failed request falls back to the same default text used when the about string
                // is empty.
                mTvTip.setText(AppUtils.getAppName(mContext)+getString(R.string.about_us_tip));
            }
        });

    }


}
