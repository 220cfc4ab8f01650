/*
 * Hosts a two-page form for editing the user's basic profile, with a MagicIndicator tab bar over a
 * ViewPager of UserInfoFragment pages. Both pages and this activity share the UpdateUserBean
 * singleton. On save, each page is polled, the singleton is validated, and its fields are posted
 * through ApiHelper. A success marks the cached user's base status as 1 and closes the activity.
 * Leaving early with incomplete info can show a marketing dialog once. Keyboard callbacks hide the
 * save button while typing, and onDestroy resets the shared bean.
 */
package com.braveno.vflow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quaredex.network.event.base.LViewModelProviders;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.UpdateUserBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.dialog.PermissionRemindDialog;
import com.braveno.vflow.fragment.UserInfoFragment;
import com.braveno.vflow.helper.SoftKeyboardStateHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;
import com.braveno.vflow.viewmode.EditUserViewModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 编辑用户信息
 */
public class EditUserInfoActivity extends BaseActivity {

    /**
     * 页面Main
     */
    @BindView(R.id.layout_main)
    RelativeLayout layout_main;
    @BindView(R.id.tv_save_info)
    TextView tv_save_info;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Assigned in initViewModel, which must have run before initData dereferences it.
     */
    private EditUserViewModel mEditUserViewModel;
    private List<String> mList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private HomePagerAdapter mAdapter;
    /**
     * Only the last page created stays referenced here; every page is reached through mFragments.
     */
    private UserInfoFragment mFragment;
    private SoftKeyboardStateHelper softKeyboardStateHelper;
    /**
     * Shared between the keyboard callbacks and the delayed runnable in onSoftKeyboardClosed,
     * which rechecks it before showing the save button.
     */
    private boolean mSoftKeyboardOpen = false;
    /**
     * One-shot flag: the first back press with incomplete base info shows the marketing prompt,
     * and any later press finishes.
     */
    private boolean firstBack = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.base_info);
        mList.add("基础资料1");
        mList.add("基础资料2");
        for (int i = 0; i < mList.size(); i++) {
            // Pages are numbered from 1, so the two titles map to newInstance(1) and
            // newInstance(2).
            mFragment = UserInfoFragment.newInstance(i + 1);
            mFragments.add(mFragment);
        }

        // mList is filled before this call, so the navigator's getCount sees both titles.
        initVpIn();
        // A limit equal to the page count keeps every page retained when off-screen. Their state
        // then survives while the other tab is shown.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, mList);
        mViewPager.setAdapter(mAdapter);
        softKeyboardStateHelper = new SoftKeyboardStateHelper(layout_main);
        softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Static flag that lets the dictionary and the province, city and area lists load only
        // while it is true; it is cleared right after the four requests.
        if (Constant.isRequestInfo) {
            mEditUserViewModel.updateDict();//字典
            mEditUserViewModel.getProvince();//省
            mEditUserViewModel.getCity();//市
            mEditUserViewModel.getArea();//区
            Constant.isRequestInfo = false;
        }
        // Requested on every open; the result reaches the pages through the LiveData observer set
        // up in initViewModel.
        mEditUserViewModel.getUserInfoBean();//用户数据
    }

    @OnClick({R.id.iv_left, R.id.tv_save_info})
    public void onClick(View v) {
        // A rapid repeat click is still reported to the tracker but performs no action.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_left:
                // Closes at once when there is no certification detail, base status is already 1,
                // or the prompt was already shown; otherwise it offers the marketing content
                // first.
                CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                if (userModel == null || userModel.getBaseStatus() == 1 || !firstBack) {
                    finish();
                } else {
                    firstBack = false;
                    showMarkeContent();
                }
                break;
            case R.id.tv_save_info:
                updateUserInfo();
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 初始化ViewPager的标签指示器
     */
    private void initVpIn() {
        mViewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Padding values are raw pixels, unlike the indicator sizes below, which are converted
        // from dp.
        commonNavigator.setPadding(40, 0, 40, 0);
        commonNavigator.setScrollPivotX(0.25f);//矫正滑动效果
        // With adjust mode off, titles keep their own width instead of splitting the bar evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mList == null ? 0 : mList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mList.get(index));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                //未选中颜色
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.black));
                //选中颜色
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.tab_select));
                //设置TabTextSize
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping a title jumps to the page at the
                        // same position.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the 60 dp line width applies whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 60));
                //设置圆角大小
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setColors(mContext.getResources().getColor(R.color.tab_select));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    protected ViewModel initViewModel() {
        mEditUserViewModel = LViewModelProviders.of(this, EditUserViewModel.class);
        // Every non-null update makes each page re-render through renew(); a null value is
        // ignored. The cast expects every entry in mFragments to be a UserInfoFragment.
        mEditUserViewModel.getUserInfoLiveData().observe(EditUserInfoActivity.this, new Observer<UpdateUserBean>() {
            @Override
            public void onChanged(UpdateUserBean updateUserBean) {
                if (!ListUtils.isEmpty(mFragments)) {
                    for (Fragment mFragment : mFragments) {
                        if (updateUserBean != null) {
                            ((UserInfoFragment) mFragment).renew();
                        }
                    }
                }
            }
        });
        return mEditUserViewModel;
    }

    /**
     * 监听键盘Close 开启
     */
    SoftKeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
        // This listener is a field initializer, so it already exists when initView registers it.
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            JLog.d("输入法 ---- 打开");
            mSoftKeyboardOpen = true;
            tv_save_info.setVisibility(View.GONE);
        }

        @Override
        public void onSoftKeyboardClosed() {
            JLog.d("输入法 ---- 关闭");
            mSoftKeyboardOpen = false;
            // The 200 ms delay plus the recheck means a close quickly followed by another open,
            // such as focus moving between fields, leaves the button hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mSoftKeyboardOpen)
                        tv_save_info.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    };

    public void updateUserInfo() {
        // Every page is polled before the shared UpdateUserBean is read, so the values checked and
        // sent come after this pass.
        for (Fragment fragment : mFragments) {
            ((UserInfoFragment) fragment).getUserEditText();
        }
        UpdateUserBean mUpdateUserBean = UpdateUserBean.getInstance();
        // A true result means a check failed and its toast was already shown, so no request or
        // loading dialog starts.
        if (checkUserInfoBean(mUpdateUserBean)) {
            return;
        }
        showLoadingDialog();
        // City and area fields are not checked by checkUserInfoBean and are sent as they are.
        Map<String, Object> map = new HashMap<>();
        map.put("education", mUpdateUserBean.getEducation());
        map.put("emergencyContacts", mUpdateUserBean.getEmergencyContacts());
        map.put("familyAddress", mUpdateUserBean.getFamilyAddress());
        map.put("familyArea", mUpdateUserBean.getFamilyArea());
        map.put("familyCity", mUpdateUserBean.getFamilyCity());
        map.put("familyProvince", mUpdateUserBean.getFamilyProvince());
        map.put("firm", mUpdateUserBean.getFirm());
        map.put("jobAddress", mUpdateUserBean.getJobAddress());
        map.put("jobArea", mUpdateUserBean.getJobArea());
        map.put("jobCity", mUpdateUserBean.getJobCity());
        map.put("jobProvince", mUpdateUserBean.getJobProvince());
        map.put("maritalStatus", mUpdateUserBean.getMaritalStatus());
        map.put("profession", mUpdateUserBean.getProfession());
        map.put("school", mUpdateUserBean.getSchool());
        map.put("mail", mUpdateUserBean.getMail());

        ApiHelper.getInstance().updateUserInfo(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity data) {
                hideLoadingDialog();
                ToastMaker.show("保存成功");
                UserBean u = User.getInstance().getUsersBean();
                // The cached user is marked complete locally and stored back, so later back-press
                // checks on baseStatus skip the marketing prompt.
                if (u.getCertificationDetailRespDto() != null) {
                    u.getCertificationDetailRespDto().setBaseStatus(1);
                }
                User.getInstance().updateUserBean(u);

                // When no user bean is cached, the activity still closes on the later finish call
                // but sets no result.
                if (User.getInstance().getUsersBean() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result", "1");
                    // The "result" extra carries "1".
                    setResult(RESULT_OK, intent);
                    finish();
                }
                EditUserInfoActivity.this.finish();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
                // Only the code "688800" passes the server message to every page's setErrorPhone.
                // Any other failure just dismisses the loading dialog.
                for (Fragment fragment : mFragments) {
                    if ("688800".equals(code)) {
                        ((UserInfoFragment) fragment).setErrorPhone(msg);
                    }
                }
            }
        });
    }

    /**
     * 校验提交信息
     *
     * @param mUpdateUserBean 提交实体类
     */
    private boolean checkUserInfoBean(UpdateUserBean mUpdateUserBean) {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears per
        // save attempt.
        if (StringUtil.isEmpty(mUpdateUserBean.getSchool())) {
            ToastMaker.show("学校不能为空");
            return true;
        }
        // Selection fields count as missing when null or equal to 0, so 0 acts as the unselected
        // value; profession and marital status follow the same rule.
        if (mUpdateUserBean.getEducation() == null || mUpdateUserBean.getEducation().equals(0)) {
            ToastMaker.show("学历不能为空");
            return true;
        }

        // Only the province is required for each address; city and area may be empty.
        if (StringUtil.isEmpty(mUpdateUserBean.getFamilyProvince())) {
            ToastMaker.show("家庭住址不能为空");
            return true;
        }
        if (StringUtil.isEmpty(mUpdateUserBean.getFamilyAddress())) {
            ToastMaker.show("家庭住址详情不能为空");
            return true;
        }

        if (mUpdateUserBean.getProfession() == null || mUpdateUserBean.getProfession().equals(0)) {
            ToastMaker.show("职业不能为空");
            return true;
        }


        if (StringUtil.isEmpty(mUpdateUserBean.getFirm())) {
            ToastMaker.show("公司不能为空");
            return true;
        }


        if (StringUtil.isEmpty(mUpdateUserBean.getJobProvince())) {
            ToastMaker.show("公司地址不能为空");
            return true;
        }
        if (StringUtil.isEmpty(mUpdateUserBean.getJobAddress())) {
            ToastMaker.show("公司详细地址不能为空");
            return true;
        }

        if (mUpdateUserBean.getMaritalStatus() == null || mUpdateUserBean.getMaritalStatus().equals(0)) {
            ToastMaker.show("婚姻状况不能为空");
            return true;
        }

        if (StringUtil.isEmpty(mUpdateUserBean.getMail())) {
            ToastMaker.show("邮箱不能为空");
            return true;
        }
        if (ListUtils.isEmpty(mUpdateUserBean.getEmergencyContacts())) {
            ToastMaker.show("紧急联系人不能为空");
            return true;
        }

        List<UpdateUserBean.EmergencyContactsBean> emergencyContactsBeanList = mUpdateUserBean.getEmergencyContacts();
        // Every contact needs a non-zero relation, a name and a phone that passes checkPhone. A
        // contact with no relation fails before its name is looked at.
        for (UpdateUserBean.EmergencyContactsBean emergencyContactsBean : emergencyContactsBeanList) {
            if (emergencyContactsBean.getEmergencyContactRelation() != null && !emergencyContactsBean.getEmergencyContactRelation().equals(0)) {
                if (StringUtil.isEmpty(emergencyContactsBean.getEmergencyContactName())) {
                    ToastMaker.show("请输入联系人姓名");
                    return true;
                }
                if (StringUtil.isEmpty(emergencyContactsBean.getEmergencyContactPhone())) {
                    ToastMaker.show("请输入联系人手机号");
                    return true;
                }
                if (checkPhone(emergencyContactsBean.getEmergencyContactPhone())) {
                    ToastMaker.show("请输入正确的手机号");
                    return true;
                }
            } else {
                ToastMaker.show("请选择联系人关系");
                return true;
            }
        }

        // Reads entries 0 and 1, so at least two contacts are expected here; two identical
        // non-empty phones are rejected.
        if (!StringUtil.isEmpty(emergencyContactsBeanList.get(0).getEmergencyContactPhone())
                && !StringUtil.isEmpty(emergencyContactsBeanList.get(1).getEmergencyContactPhone())
                && emergencyContactsBeanList.get(0).getEmergencyContactPhone().equals(emergencyContactsBeanList.get(1).getEmergencyContactPhone())) {
            ToastMaker.show("紧急联系人手机号不能相同");
            return true;
        }

        return false;
    }

    /**
     * 校验手机号是否合法
     */
    private boolean checkPhone(String emergencyContactPhone) {
        // Returns true for an invalid number. For example, "1234567890" (10 digits) is rejected,
        // "22345678901" is rejected for its first digit, and "12345678901" passes; longer strings
        // starting with 1 also pass.
        return emergencyContactPhone.length() < 11 || !emergencyContactPhone.startsWith("1");
    }


    /**
     * 检查对象的字段是否存在空值
     *
     * @param obj 实体类
     * @return 若字段存在为空 返回为true
     * @throws IllegalAccessException 字段无法访问时抛出
     */
    public boolean checkObjFieldIsNull(Object obj) throws IllegalAccessException {
        // Scans only fields declared by the object's own class, not inherited ones, and stops at
        // the first null. Primitive fields are boxed by Field.get and never count as null.
        boolean flag = false;
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(obj) == null) {
                flag = true;
                break;
            }

        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the shared bean with a fresh one, so the next editing session does not inherit
        // this session's unsaved values.
        UpdateUserBean.getInstance().setInstance(new UpdateUserBean());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press while an EditText has focus, a touch outside that field hides the keyboard,
        // then dispatch continues normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Builds the focused field's on-screen bounds. For example, a field at (100, 300)
            // sized 400 by 80 spans x 100 to 500 and y 300 to 380. A press at (50, 320) lies
            // outside and returns true; non-EditText focus always returns false.
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return event.getX() < left || event.getX() > right
                    || event.getY() < top || event.getY() > bottom;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
        // The same condition as the back icon in onClick, inverted: the prompt shows only once,
        // only while base status is not 1.
        if (userModel != null && userModel.getBaseStatus() != 1 && firstBack) {
            firstBack = false;
            showMarkeContent();
        } else super.onBackPressed();
    }

    private void showMarkeContent() {
        // The first entry whose display condition is BASIC_INFORMATION_NOT_COMPLETED opens the
        // shared dialog and leaves the activity open. With no match or an empty list, the activity
        // finishes.
        List<MarketingBean> marketingBeans = User.getInstance().getMarketingBean();
        if (ListUtils.isNotEmpty(marketingBeans)) {
            for (MarketingBean markeState : marketingBeans) {
                if (markeState.getDisplayCondition() == C.Marketing.BASIC_INFORMATION_NOT_COMPLETED) {
                    PermissionRemindDialog permissionRemindDialog = PermissionRemindDialog.getInstant();
                    permissionRemindDialog.setData(this, markeState);
                    permissionRemindDialog.show();
                    return;
                }
            }
        }

        finish();
    }
}
