/*
 * Home screen of image tiles whose click targets come from the server. initView fetches a list of
 * shelf pages and stores each entry's URL in mUrlMap, under the id of the tile at the same
 * position. A click looks up that tile's URL and opens it through startWebView. The fragment stays
 * registered with the event bus from onCreate to onDestroy, though its handler does nothing. It
 * calls BaseRealVisibleUtil.release(true) both when its data is set up and on each resume.
 */
package com.braveno.vflow.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.ShelvesPageBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.manager.BaseRealVisibleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    /**
     * Maps a tile view id to its URL; it stays empty until a fetch returns a non-empty list, and
     * while empty every click is ignored.
     */
    private Map<Integer, String> mUrlMap = new HashMap<>();

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        isPrepare = true;
        getServerUrl();
    }

    private void getServerUrl() {
        showLoadingDialog();
        ApiHelper.getInstance().getShelvesPageUrl(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                hideLoadingDialog();
                List<ShelvesPageBean> list = (List<ShelvesPageBean>) entity.getData();
                if (ListUtils.isNotEmpty(list)) {
                    // Entries are taken by index in a fixed tile order, and tiles past the end of
                    // the list get an empty string. With 5 entries, the top banner, three hot
                    // tiles and mid banner get URLs, and the three bottom tiles get "".
                    mUrlMap.put(
                            R.id.iv_top_banner, list.size() >= 1 ? list.get(0).getUrl() : ""
                    );
                    mUrlMap.put(
                            R.id.iv_hot_one, list.size() >= 2 ? list.get(1).getUrl() : ""
                    );
                    mUrlMap.put(
                            R.id.iv_hot_two, list.size() >= 3 ? list.get(2).getUrl() : ""
                    );
                    mUrlMap.put(
                            R.id.iv_hot_three, list.size() >= 4 ? list.get(3).getUrl() : ""
                    );
                    mUrlMap.put(
                            R.id.iv_mid_banner, list.size() >= 5 ? list.get(4).getUrl() : ""
                    );
                    mUrlMap.put(
                            R.id.iv_bot_one, list.size() >= 6 ? list.get(5).getUrl() : ""
                    );
                    mUrlMap.put(
                            R.id.iv_bot_two, list.size() >= 7 ? list.get(6).getUrl() : ""
                    );
                    mUrlMap.put(
                            R.id.iv_bot_three, list.size() >= 8 ? list.get(7).getUrl() : ""
                    );
                }
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Nothing is loaded here beyond the early return, because the fetch already starts in
        // initView.
        if (!isPrepare || !isVisible) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseRealVisibleUtil.getInstance().release(true);
    }

    @Override
    protected void initData() {
        BaseRealVisibleUtil.getInstance().release(true);
    }

    @OnClick({R.id.iv_top_banner, R.id.iv_hot_one, R.id.iv_hot_two, R.id.iv_hot_three, R.id.iv_mid_banner,
            R.id.iv_bot_one, R.id.iv_bot_two, R.id.iv_bot_three})
    public void onClick(View v) {
        // Every exit path reports the click to the Sensors Data tracker, so rejected taps are
        // recorded as well as handled ones.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (User.getInstance().needToLogin(getActivity())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Empty until the fetch in initView succeeds with at least one entry; a tile whose
        // position had no entry still passes its empty string on.
        if (mUrlMap.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        startWebView(
                mUrlMap.get(v.getId()), ""
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
