/*
 * Keeps the signed-in user's session for the whole process through a lazily created singleton. The
 * token, phone, serialized profile, user id and address tables live in SPUtils under string keys,
 * so they outlast the process. Fields such as userToken, userId and vipName are in-memory copies
 * refreshed only by particular methods. updateUserBean writes the profile as Gson JSON and
 * getUsersBean parses it fresh on each call, while updateUserBean and resetUserBean announce
 * changes with a MessageEvent through EventBusHelper. The address helpers append province, city
 * and area lists as JSON and answer lookups by scanning them.
 */
package com.braveno.vflow.bean;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.util.StringUtil;
import com.braveno.wimisql.DBManager;

import java.util.ArrayList;
import java.util.List;

public class User {
    /**
     * Built once under the class lock in getInstance; the second null check inside the lock stops
     * two racing threads from each creating one.
     */
    private static User user;

    /**
     * In-memory copy of the token. isLogin, needToLogin and isVip read only this, while
     * getUserToken reads the stored value; setUserToken updates both.
     */
    private String userToken = "";
    private Integer userId = 0;
    private String headImg = "";
    private String nickName = "";
    private int age = 0;
    private int sex = 0;
    private String phone = "";

    /**
     * Set only as a side effect of isVip returning true, and otherwise keeps its last value,
     * including after resetUserBean.
     */
    private String vipName = "";

    private List<MarketingBean> mMarketingBean;

    private UserMemberBean mUserMemberBean = new UserMemberBean();

    private List<TopicBean> topicBeansList;

    private List<ProductBean> productBeanList;

    private List<WelfareTaskBean> mWelfareTaskBean;

    private UserBean userBean;

    private User() {
    }

    public static User getInstance() {
        if (user == null) {
            synchronized (User.class) {
                if (user == null) {
                    user = new User();
                }
            }
        }
        return user;
    }

    /**
     * Makes sure the local table holds at least one UserBean row, saving a blank one when the
     * query finds none; once a row exists, further calls add nothing.
     */
    public void init() {
        List<UserBean> userBeans = DBManager.getInstance().getDBManager().queryAll(UserBean.class);
        if (ListUtils.isEmpty(userBeans)) {
            UserBean userBean = new UserBean();
            DBManager.getInstance().getDBManager().save(userBean);
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userToken);
    }

    public boolean isPushLogin(){
        String token = (String)SPUtils.get("token", "");
        return !TextUtils.isEmpty(token);
    }

    /**
     * When there is no in-memory token, starts login through SmsLoginManager and returns true, so
     * a caller should stop its action on true; otherwise returns false and does nothing.
     */
    public boolean needToLogin(Activity activity) {
        if (TextUtils.isEmpty(userToken)) {
            SmsLoginManager.getInstance().login(activity);
            return true;
        }
        return false;
    }

    public String getUserToken() {

        return (String) SPUtils.get("token", "");

    }

    /**
     * Each non-empty token increments the stored first_login counter: a first sign-in stores 1 and
     * the next stores 2. Passing an empty string, as resetUserBean does, clears the token in
     * memory and in storage but leaves the counter alone.
     */
    public void setUserToken(String token) {
        userToken = token;
        SPUtils.put("token", token);
        if (StringUtil.isNotEmpty(token)) {
            int loginTime = (int) SPUtils.get("first_login", 0);
            SPUtils.put("first_login", ++loginTime);
        }
    }

    public String getPhone() {
        return (String) SPUtils.get("phone", "");
    }

    public void setPhone(String token) {
        SPUtils.put("phone", token);
    }

    /**
     * Parses the stored JSON on every call instead of returning the cached field, and never
     * returns null: with nothing stored, or with JSON that decodes to null, it hands back a new
     * blank UserBean.
     */
    public synchronized UserBean getUsersBean() {
        String json = (String) SPUtils.get("user_info", "");
        if (TextUtils.isEmpty(json)){
            return new UserBean();
        }
        userBean =  new Gson().fromJson(json, UserBean.class);
        return userBean==null?new UserBean():userBean;
    }

    /**
     * Stores the JSON first and then posts update_success, so listeners that call getUsersBean see
     * the new data. userId and user_id change only when the bean has an id; passing null stores
     * the JSON text null, which getUsersBean later turns into a blank bean.
     */
    public synchronized void updateUserBean(UserBean userBean) {
        SPUtils.put("user_info", new Gson().toJson(userBean));
        if (userBean != null && userBean.getId() != null) {
            userId = userBean.getId();
            SPUtils.put("user_id", userBean.getId() + "");
        }
        EventBusHelper.post(new MessageEvent("update_success"));
    }


    /**
     * Returns early when no token is stored, so calling it while logged out posts no
     * logout_success event.
     */
    public synchronized void resetUserBean() {
        if (StringUtil.isEmpty(getUserToken()))
            return;

        setUserToken("");
        setPhone("");
        // These keys are set to empty strings rather than removed, which getUsersBean treats the
        // same as absent.
        SPUtils.put("login_info", "");
        SPUtils.put("user_info", "");
        SPUtils.put("user_id", "");

        userBean = null;


        EventBusHelper.post(new MessageEvent("logout_success"));
    }

    /**
     * Needs the in-memory token and then the stored profile's VIP block; for example, an isVip of
     * 1 returns true and caches vipName, while 0 returns false.
     */
    public synchronized boolean isVip() {
        if (isLogin()) {
            UserBean userBean = getUsersBean();
            UserWelfareVipRespDtoBean usersBean = userBean.getUserWelfareVipRespDto();
            if (usersBean == null) {
                return false;
            }
            // a missing flag counts as non-VIP
            if (usersBean.getIsVip() == null || usersBean.getIsVip().intValue() == 0) {
                return false;
            }

            vipName = usersBean.getVipName();
            return true;
        }
        return false;
    }

    /**
     * Answers false unless the stored profile has certification details; when it does, it compares
     * userId against the stored id as text, so id 42 matches "42". userId must be non-null
     * whenever that comparison runs.
     */
    public boolean isSelf(String userId) {
        if (getUsersBean() != null && getUsersBean().getCertificationDetailRespDto() != null) {
            return userId.equals(getUsersBean().getId() + "");
        }

        return false;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public UserMemberBean getUserMemberBean() {
        return mUserMemberBean;
    }

    public void setUserMemberBean(UserMemberBean mUserMemberBean) {
        this.mUserMemberBean = mUserMemberBean;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public List<MarketingBean> getMarketingBean() {
        return mMarketingBean;
    }

    public void setMarketingBean(List<MarketingBean> mMarketingBean) {
        this.mMarketingBean = mMarketingBean;
    }


    public List<TopicBean> getTopicBeansList() {
        return topicBeansList;
    }

    public void setTopicBeansList(List<TopicBean> topicBeansList) {
        this.topicBeansList = topicBeansList;
    }

    public List<ProductBean> getProductBeanList() {
        return productBeanList;
    }

    public void setProductBeanList(List<ProductBean> productBeanList) {
        this.productBeanList = productBeanList;
    }


    public List<WelfareTaskBean> getWelfareTaskBean() {
        return mWelfareTaskBean;
    }

    public void setWelfareTaskBean(List<WelfareTaskBean> welfareTaskBean) {

        this.mWelfareTaskBean = welfareTaskBean;
    }

    /**
     * Updates only in-memory fields and writes nothing to SPUtils, so getPhone still returns the
     * stored phone rather than this phone field; usersBean must be non-null.
     */
    public void setUsersBean(UserBean usersBean) {
        this.userBean = usersBean;
        userId = usersBean.getId();
        phone = usersBean.getMobile();
    }

    /**
     * Appends to whatever list is stored under province without removing duplicates, so adding the
     * same list twice doubles it, and lookups return the first match.
     */
    public void addProvince(List<AddressCodeBean> addressCodeBean) {
        if (ListUtils.isEmpty(addressCodeBean)) {
            return;
        }
        String address = (String) SPUtils.get("province", "");
        List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
        if (ListUtils.isEmpty(addressCodeBeans)) {
            addressCodeBeans = new ArrayList<>();
        }
        addressCodeBeans.addAll(addressCodeBean);
        SPUtils.put("province", JsonUtil.listToJosn(addressCodeBeans));
    }

    /**
     * Re-reads and parses the stored list on every call and returns the code of the first entry
     * whose name equals name; returns null for an empty name, an empty store or no match.
     */
    public String getProvinceCode(String name) {
        String address = (String) SPUtils.get("province", "");
        if (!StringUtil.isEmpty(address)) {
            List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
            for (AddressCodeBean bean : addressCodeBeans) {
                if (StringUtil.isNotEmpty(name) && name.equals(bean.getName())) {
                    return bean.getCode();
                }
            }
        }
        return null;
    }

    /**
     * Finds a city by name in the city list and returns that city's provinceCode, which
     * getProvince can turn into a province name.
     */
    public String byCityGetProvinceCode(String name) {
        String address = (String) SPUtils.get("city", "");
        if (!StringUtil.isEmpty(address)) {
            List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
            for (AddressCodeBean bean : addressCodeBeans) {
                if (StringUtil.isNotEmpty(name) && name.equals(bean.getName())) {
                    return bean.getProvinceCode();
                }
            }
        }
        return null;
    }

    public String getProvince(String provinceCode) {
        String address = (String) SPUtils.get("province", "");
        if (!StringUtil.isEmpty(address)) {
            List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
            for (AddressCodeBean bean : addressCodeBeans) {
                if (StringUtil.isNotEmpty(provinceCode) && provinceCode.equals(bean.getCode())) {
                    return bean.getName();
                }
            }
        }
        return null;
    }

    /**
     * Follows the same append rule as addProvince under the city key, which byCityGetProvinceCode
     * and getCityCode read.
     */
    public void addCity(List<AddressCodeBean> addressCodeBean) {
        if (ListUtils.isEmpty(addressCodeBean)) {
            return;
        }
        String address = (String) SPUtils.get("city", "");
        List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
        if (ListUtils.isEmpty(addressCodeBeans)) {
            addressCodeBeans = new ArrayList<>();
        }
        addressCodeBeans.addAll(addressCodeBean);
        SPUtils.put("city", JsonUtil.listToJosn(addressCodeBeans));
    }

    public String getCityCode(String name) {
        String address = (String) SPUtils.get("city", "");
        if (!StringUtil.isEmpty(address)) {
            List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
            for (AddressCodeBean bean : addressCodeBeans) {
                if (StringUtil.isNotEmpty(name) && name.equals(bean.getName())) {
                    return bean.getCode();
                }
            }
        }
        return null;
    }


    public void addArea(List<AddressCodeBean> addressCodeBean) {
        if (ListUtils.isEmpty(addressCodeBean)) {
            return;
        }
        String address = (String) SPUtils.get("area", "");
        List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
        if (ListUtils.isEmpty(addressCodeBeans)) {
            addressCodeBeans = new ArrayList<>();
        }
        addressCodeBeans.addAll(addressCodeBean);
        SPUtils.put("area", JsonUtil.listToJosn(addressCodeBeans));
    }

    /**
     * Matches on both the city code and the name, so an area name listed under two cities resolves
     * to the code of the one whose cityCode matches.
     */
    public String getAreaCode(String cityCode, String name) {
        String address = (String) SPUtils.get("area", "");
        if (!StringUtil.isEmpty(address)) {
            List<AddressCodeBean> addressCodeBeans = JsonUtil.parseString2List(address, AddressCodeBean.class);
            for (AddressCodeBean bean : addressCodeBeans) {
                if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(cityCode) && cityCode.equals(bean.getCityCode()) && name.equals(bean.getName())) {
                    return bean.getCode();
                }
            }
        }
        return null;
    }

}
