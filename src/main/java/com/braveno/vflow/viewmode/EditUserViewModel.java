/*
 * Fetches the tag dictionary and the province, city and area lists from the server, and loads the
 * user's basic info. Each list method follows one path: it serializes the non-empty response to
 * JSON and compares it with the string cached in preferences under its own key. If the two match,
 * it stops. Otherwise it stores the new JSON, deletes every row of that bean's table and saves the
 * new list. Every failure callback only sets Constant.isRequestInfo to true. User info goes both
 * into the UpdateUserBean singleton and into a lazily created LiveData that the request and its
 * observers share.
 */
package com.braveno.vflow.viewmode;

import androidx.lifecycle.MutableLiveData;

import com.quaredex.network.event.base.BaseViewModel;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.vflow.bean.AreaBean;
import com.braveno.vflow.bean.CityBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.ProvinceBean;
import com.braveno.vflow.bean.UpdateUserBean;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.wimisql.DBManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUserViewModel extends BaseViewModel {

    /**
     * Holds the last user info delivered by getUserInfoBean, which may be null; created on first
     * access.
     */
    private MutableLiveData<UpdateUserBean> userInfo;

    /**
     * 获取标签库信息
     */
    public void updateDict(){

        // The request carries no parameters; the map is sent empty.
        final Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().getDictList(params,new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // Unchecked cast: the response data is assumed to be a list of DictBean.
                List<DictBean> dataList = (List<DictBean>) entity.getData();
                if(!ListUtils.isEmpty(dataList)){
                    //缓存标签库数据
                    String dist = JsonUtil.listToJosn(dataList);
                    String saveDist = (String) SPUtils.get("dict_string","");
                    // Returning here skips both the preference write and the table rewrite, so a
                    // second identical response leaves the database untouched.
                    if (saveDist.equals(dist)){
                        return;
                    }
                    SPUtils.put("dict_string",dist);
                    //更新数据库
                    DBManager.getInstance().getDBManager().delete(DictBean.class);
                    DBManager.getInstance().getDBManager().saveAll(dataList);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // Only a flag is set; there is no retry, and the cached JSON and table keep their
                // previous contents.
                Constant.isRequestInfo = true;
            }
        });
    }

    /**
     * 更新省数据
     */
    public void getProvince(){
        final Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().getProvinceList(params,new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<ProvinceBean> dataList = (List<ProvinceBean>) entity.getData();
                if(!ListUtils.isEmpty(dataList)){
                    //缓存省数据
                    String province = JsonUtil.listToJosn(dataList);
                    String saveProvince = (String) SPUtils.get("province_list","");
                    // Same change check as the dictionary: only a province list whose JSON differs
                    // from the cached "province_list" string rewrites the table.
                    if (saveProvince.equals(province)){
                        return;
                    }
                    SPUtils.put("province_list",province);
                    //更新数据库
                    DBManager.getInstance().getDBManager().delete(ProvinceBean.class);
                    DBManager.getInstance().getDBManager().saveAll(dataList);
                }

            }

            @Override
            public void onFail(String code, String msg) {
                Constant.isRequestInfo = true;
            }
        });
    }

    /**
     * Returns the same instance on every call after the first, so observers and getUserInfoBean
     * share one LiveData.
     */
    public MutableLiveData<UpdateUserBean> getUserInfoLiveData() {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
        }
        return userInfo;
    }

    /**
     * 获取用户用户基本信息
     */
    public void getUserInfoBean(){
        final Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().getUserInfoBean(params,new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                UpdateUserBean data = (UpdateUserBean) entity.getData();
                // The singleton is only overwritten with a non-null response, so a null result
                // keeps the previous user data.
                if (data != null){
                    UpdateUserBean instance = UpdateUserBean.getInstance();
                    instance.setInstance(data);
                }
                // Runs even when data is null, so observers are told the request returned nothing.
                // setValue must be called on the main thread, so this callback is expected to run
                // there.
                getUserInfoLiveData().setValue(data);
            }

            @Override
            public void onFail(String code, String msg) {
                Constant.isRequestInfo = true;
            }
        });
    }

    /**
     *获取城市信息
     */
    public void getCity(){
        final Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().getCityList(params,new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<CityBean> dataList = (List<CityBean>) entity.getData();
                if(!ListUtils.isEmpty(dataList)){
                    //缓存市数据
                    String city = JsonUtil.listToJosn(dataList);
                    String saveCity = (String) SPUtils.get("city_list", "");
                    // The cached "city_list" JSON gates the rewrite: an unchanged list returns
                    // before touching preferences or the database.
                    if (saveCity.equals(city)) {
                        return;
                    }
                    SPUtils.put("city_list",city);
                    //更新数据库
                    DBManager.getInstance().getDBManager().delete(CityBean.class);
                    DBManager.getInstance().getDBManager().saveAll(dataList);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                Constant.isRequestInfo = true;
            }
        });
    }

    /**
     * 获取地区
     */
    public void getArea(){
        final Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().getAreaList(params,new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<AreaBean> dataList = (List<AreaBean>) entity.getData();
                if(!ListUtils.isEmpty(dataList)){
                    //缓存区或县数据
                    String area = JsonUtil.listToJosn(dataList);
                    String saveArea = (String) SPUtils.get("area_list","");
                    // Same gate for areas under "area_list": the table is replaced only when the
                    // list has changed.
                    if (saveArea.equals(area)){
                        return;
                    }
                    SPUtils.put("area_list",area);
                    //更新数据库
                    DBManager.getInstance().getDBManager().delete(AreaBean.class);
                    DBManager.getInstance().getDBManager().saveAll(dataList);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // As in the other requests, a failure leaves the area cache and table as they
                // were.
                Constant.isRequestInfo = true;
            }
        });
    }
}
