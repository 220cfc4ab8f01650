/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, a city and an
 * area, all read from the local database through DBManager. The constructor loads every province.
 * show() then applies the optional default province, which loads that province's cities, and
 * setCityList in turn applies the default city and loads its areas, so each level cascades into
 * the next. Picking a new item on a wheel reloads the levels below it and records its index. The
 * confirm button reads the three stored indexes and reports names and codes to the registered
 * listener before closing.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.wheelview.contract.OnWheelChangedListener;
import com.gyf.immersionbar.wheelview.widget.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.AreaBean;
import com.braveno.vflow.bean.CityBean;
import com.braveno.vflow.bean.ProvinceBean;
import com.braveno.vflow.util.StringUtil;
import com.braveno.wimisql.DBManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectAddressDialog implements OnWheelChangedListener, View.OnClickListener {
    /**
     * Receives the names and codes of all three levels; it is called only from the confirm button,
     * and only when a listener is set and all three lists are non-empty.
     */
    public interface OnSelectedCallBackListener {
        void onSelectAddress(String provinceTitle, String provinceCode,
                             String cityTitle, String cityCode,
                             String countryTitle, String countryCode);
    }

    /**
     * The context is held weakly and read only inside the constructor, to inflate the layout and
     * build the dialog.
     */
    private WeakReference<Context> reference;
    private View mView;
    private Dialog dialog;
    private final WheelView mProvince;
    private final WheelView mCity;
    private final WheelView mArea;
    private final TextView mSure;
    private final TextView mCancel;
    private static final String TAG = SelectAddressDialog.class.getSimpleName();
    /**
     * The lists start empty so the ListUtils.isEmpty guards skip them until data arrives; each
     * setter replaces its list only with non-empty input, so an empty or null query result leaves
     * the earlier list and wheel contents in place.
     */
    private List<ProvinceBean> mProvinceList = new ArrayList<>();
    private List<CityBean> mCityList = new ArrayList<>();
    private List<AreaBean> mAreaList = new ArrayList<>();
    /**
     * Each index points into the list of the same level. The city and area setters reset their
     * index to 0 with new data; wheel selections and defaults then update them.
     */
    private int mProvinceSelectPos = 0;
    private int mCitySelectPos = 0;
    private int mAreaSelectPos = 0;
    private OnSelectedCallBackListener mOnSelectedCallBackListener;
    /**
     * These are names, not codes, and are compared with equals against bean names; a null or empty
     * value means the first entry of that level is used instead.
     */
    private String mDefaultPrvince;
    private String mDefaultCity;
    private RecyclerView mRecyclerView;

    public SelectAddressDialog(Context context) {
        reference = new WeakReference<Context>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_select_city, null);
        dialog = new Dialog(reference.get(), R.style.DialogStyleBottom);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mProvince = mView.findViewById(R.id.select_province);
        mCity = mView.findViewById(R.id.select_city);
        mArea = mView.findViewById(R.id.select_area);
        mSure = mView.findViewById(R.id.tv_sure);
        mCancel = mView.findViewById(R.id.tv_cancel);
        // All three wheels share this listener, and onWheelSelected tells them apart by view id.
        mProvince.setOnWheelChangedListener(this);
        mCity.setOnWheelChangedListener(this);
        mArea.setOnWheelChangedListener(this);
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Only provinces are loaded here; cities and areas are first loaded when show() runs, so
        // the lower wheels stay empty until then.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads every province row; an empty table leaves the province wheel without data.
        List<ProvinceBean> provinceBeans = DBManager.getInstance().getDBManager().queryAll(ProvinceBean.class);
        if (!ListUtils.isEmpty(provinceBeans)) {
            setProvinceList(provinceBeans);
        }
    }

    /**
     * 设置省份信息
     *
     * @param provinceList
     */
    public void setProvinceList(List<ProvinceBean> provinceList) {
        // The wheel labels are built in list order, so wheel index i always maps to
        // mProvinceList.get(i), which onWheelSelected relies on.
        if (!ListUtils.isEmpty(provinceList)) {
            mProvinceList = provinceList;
            List<String> newData = new ArrayList<>();
            for (ProvinceBean provinceBean : provinceList) {
                newData.add(provinceBean.getName());
            }
            mProvince.setData(newData);
            mProvince.setDefaultPosition(0);
        }
    }

    /**
     * 设置地区信息
     *
     * @param cityList
     */
    public void setCityList(List<CityBean> cityList) {
        if (!ListUtils.isEmpty(cityList)) {
            mCityList = cityList;
            List<String> newData = new ArrayList<>();
            for (CityBean cityBean : cityList) {
                newData.add(cityBean.getName());
            }
            mCity.setData(newData);
            // Resetting to 0 before setDefaultCity keeps the index inside the new list when no
            // default city matches.
            mCitySelectPos = 0;
            //设置默认值（如果传入默认有值，就设置默认）
            setDefaultCity();
        }
    }

    /**
     * 设置区县信息
     *
     * @param areaList
     */
    public void setAreaList(List<AreaBean> areaList) {
        if (!ListUtils.isEmpty(areaList)) {
            mAreaList = areaList;
            List<String> newData = new ArrayList<>();
            for (AreaBean areaBean : areaList) {
                newData.add(areaBean.getName());
            }
            mArea.setData(newData);
            // Both the wheel and the index return to the first area, because an area position from
            // the previous city has no meaning for the new list.
            mArea.setDefaultPosition(0);
            mAreaSelectPos = 0;
        }
    }

    /**
     * 显示
     */
    public void show() {
        // The dialog is shown first and the defaults are applied afterwards, so the city and area
        // wheels are refilled on every call to show().
        if (dialog != null) {
            dialog.show();
            //设置默认值（如果传入默认有值，就设置默认）
            setDefaultPrvince();
        }
    }

    /**
     * 设置默认省份及地区
     */
    private void setDefaultPrvince() {
        // With no default name, or no provinces, the cities of the first province are loaded; a
        // default that matches no province name loads no cities at all.
        if (StringUtil.isEmpty(mDefaultPrvince) || ListUtils.isEmpty(mProvinceList)) {
            if (!ListUtils.isEmpty(mProvinceList)) {
                List<CityBean> cityBeanList = DBManager.getInstance().getDBManager().queryByWhere(CityBean.class, "provinceCode",
                        mProvinceList.get(0).getCode());
                setCityList(cityBeanList);
            }
            return;
        }
        // The loop does not stop at a match, so with duplicate province names the last matching
        // one sets the wheel, the index and the city list.
        for (int i = 0; i < mProvinceList.size(); i++) {
            if (mDefaultPrvince.equals(mProvinceList.get(i).getName())) {
                mProvince.setDefaultPosition(i);
                mProvinceSelectPos = i;
                //设置地区
                if (!ListUtils.isEmpty(mProvinceList)) {
                    List<CityBean> cityBeanList = DBManager.getInstance().getDBManager().queryByWhere(CityBean.class, "provinceCode",
                            mProvinceList.get(i).getCode());
                    setCityList(cityBeanList);
                }
            }
        }
    }

    /**
     * 设置默认地区及区县
     */
    private void setDefaultCity() {
        // With no default city, or no cities, the first city's areas are loaded; a default name
        // absent from this province's cities loads no areas and leaves the area wheel as it was.
        if (StringUtil.isEmpty(mDefaultCity) || ListUtils.isEmpty(mCityList)) {
            if (!ListUtils.isEmpty(mCityList)) {
                List<AreaBean> areaBeanList = DBManager.getInstance().getDBManager().queryByWhere(AreaBean.class, "cityCode",
                        mCityList.get(0).getCode());
                setAreaList(areaBeanList);
            }
            return;
        }
        // A matching default city moves the city wheel and loads its areas.
        for (int i = 0; i < mCityList.size(); i++) {
            // As with provinces, there is no break, so the last city with the default name decides
            // the wheel position and the area list.
            if (mDefaultCity.equals(mCityList.get(i).getName())) {
                mCity.setDefaultPosition(i);
                mCitySelectPos = i;
                List<AreaBean> areaBeanList = DBManager.getInstance().getDBManager().queryByWhere(AreaBean.class, "cityCode",
                        mCityList.get(i).getCode());
                setAreaList(areaBeanList);
            }
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Scroll notifications are only logged; selection state changes only in onWheelSelected.
     */
    @Override
    public void onWheelScrolled(WheelView wheelView, int offset) {
        JLog.d(TAG, "onWheelScrolled");
    }

    @Override
    public void onWheelSelected(WheelView wheelView, int position) {
        JLog.d(TAG, "onWheelSelected");
        // Because setCityList always runs setDefaultCity, picking a province that contains the
        // default city name moves the city wheel back to that city.
        switch (wheelView.getId()) {
            case R.id.select_province:
                //省份
                if (!ListUtils.isEmpty(mProvinceList)) {
                    // The wheel position indexes the list directly, which holds because the wheel
                    // labels were built from this list in the same order.
                    List<CityBean> cityBeanList = DBManager.getInstance().getDBManager().queryByWhere(CityBean.class, "provinceCode", mProvinceList.get(position).getCode());
                    setCityList(cityBeanList);
                    mProvinceSelectPos = position;
                }
                break;
            case R.id.select_city:
                //地区
                if (!ListUtils.isEmpty(mCityList)) {
                    List<AreaBean> areaBeanList = DBManager.getInstance().getDBManager().queryByWhere(AreaBean.class, "cityCode", "" + mCityList.get(position).getCode());
                    setAreaList(areaBeanList);
                    mCitySelectPos = position;
                }
                break;
            case R.id.select_area:
                //区县
                if (!ListUtils.isEmpty(mAreaList)) {
                    // The area index is only stored, since no deeper level depends on it.
                    mAreaSelectPos = position;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWheelScrollStateChanged(WheelView wheelView, int state) {
        JLog.d(TAG, "onWheelScrollStateChanged");
    }

    @Override
    public void onWheelLoopFinished(WheelView wheelView) {
        JLog.d(TAG, "onWheelLoopFinished");
    }

    /**
     * Must be called before show(), because the defaults are read only there and whenever a new
     * city list is set.
     */
    public void setDefaultAddress(String provinceName, String cityName) {
        this.mDefaultPrvince = provinceName;
        this.mDefaultCity = cityName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                //确定
                if (mOnSelectedCallBackListener != null && !ListUtils.isEmpty(mProvinceList)
                        && !ListUtils.isEmpty(mCityList) && !ListUtils.isEmpty(mAreaList)) {
                    // If a stored index is out of range, the lookup throws inside this try block:
                    // the stack trace is printed, the listener is not called, and the dialog still
                    // closes.
                    try {
                        ProvinceBean provinceBean = mProvinceList.get(mProvinceSelectPos);
                        CityBean cityBean = mCityList.get(mCitySelectPos);
                        AreaBean areaBean = mAreaList.get(mAreaSelectPos);
                        mOnSelectedCallBackListener.onSelectAddress(provinceBean.getName(), provinceBean.getCode(),
                                cityBean.getName(), cityBean.getCode(),
                                areaBean.getName(), areaBean.getCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs whether or not the listener was called, so confirm always closes the
                // dialog.
                dismiss();
                break;
            case R.id.tv_cancel:
                //取消
                dismiss();
                break;
            default:
                break;
        }
        // Reports the click to the analytics auto-track helper after handling, for every clicked
        // view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setSelectPosListener(OnSelectedCallBackListener onClickListener) {
        this.mOnSelectedCallBackListener = onClickListener;
    }
}
