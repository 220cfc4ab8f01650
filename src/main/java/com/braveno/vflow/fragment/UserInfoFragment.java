/*
 * Shows one of two pages of a user-information form and keeps the UpdateUserBean returned by
 * getInstance() in step with what the user enters. The "type" argument picks the page: 1 shows
 * school, education, addresses, job, company, marital status and mail, and any other value shows
 * two emergency contacts. initData attaches click listeners, input limits and phone-colour
 * watchers, then initDataInfo fills the fields from the bean. The picker rows write their choice
 * into the bean as soon as it is made, but typed text reaches the bean only when getUserEditText
 * is called, so callers must call it before reading the bean. setErrorPhone and the two text
 * watchers together colour a phone number red while it equals the flagged number.
 */
package com.braveno.vflow.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.UpdateUserBean;
import com.braveno.vflow.dialog.SelectAddressDialog;
import com.braveno.vflow.dialog.SelectUserInfoDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.NormalItemView;
import com.braveno.wimisql.DBManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.layout_info_one)
    ScrollView mLayoutInfoOne;
    @BindView(R.id.layout_info_two)
    ScrollView mLayoutInfoTwo;
    @BindView(R.id.layout_school)
    NormalItemView mLayoutSchool;
    @BindView(R.id.layout_education)
    NormalItemView mLayoutEducation;
    @BindView(R.id.layout_home_address)
    NormalItemView mLayoutHomeAddress;
    @BindView(R.id.et_home_address)
    EditText mEtHomeAddress;
    @BindView(R.id.layout_job)
    NormalItemView mLayoutJob;
    @BindView(R.id.layout_company)
    NormalItemView mLayoutCompany;
    @BindView(R.id.layout_work_address)
    NormalItemView mLayoutWorkAddress;
    @BindView(R.id.et_work_address)
    EditText mEtWorkAddress;
    @BindView(R.id.layout_marry)
    NormalItemView mLayoutMarry;
    @BindView(R.id.layout_mail)
    NormalItemView mLayoutMail;
    @BindView(R.id.layout_link_one)
    NormalItemView mLayoutLinkOne;
    @BindView(R.id.layout_name_one)
    NormalItemView mLayoutNameOne;
    @BindView(R.id.layout_phone_one)
    NormalItemView mLayoutPhoneOne;
    @BindView(R.id.layout_link_two)
    NormalItemView mLayoutLinkTwo;
    @BindView(R.id.layout_name_two)
    NormalItemView mLayoutNameTwo;
    @BindView(R.id.layout_phone_two)
    NormalItemView mLayoutPhoneTwo;

    /**
     * Page selector read from the arguments in onCreate; 1 means the first page and every other
     * value, including the 0 that getInt returns for a missing key, means the contacts page.
     */
    private int mType;
    /**
     * Held in a field so that updateDict's asynchronous callback can fill and show the dialog made
     * by the latest showSelectDialog call.
     */
    private SelectUserInfoDialog mSelectUserInfoDialog;
    /**
     * Number flagged by setErrorPhone; a phone field turns red only while its whole text equals
     * this value.
     */
    private String mErrorPhone;

    /**
     * Puts the page type into the arguments Bundle under "type", where onCreate reads it back;
     * Android keeps arguments when it recreates the fragment.
     */
    public static UserInfoFragment newInstance(int type) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance, so their absence fails at once instead of
        // silently showing the contacts page.
        if (getArguments() == null) {
            throw new AssertionError();
        }
        mType = getArguments().getInt("type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_user_info;
    }

    @Override
    protected void initView(View view) {
        // Both pages are inflated from the same layout and only their visibility differs, so views
        // of the hidden page still exist and can be read.
        if (mType == 1) {
            mLayoutInfoOne.setVisibility(View.VISIBLE);
            mLayoutInfoTwo.setVisibility(View.GONE);
        } else {
            mLayoutInfoOne.setVisibility(View.GONE);
            mLayoutInfoTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // School, company and mail get no click listener because they are typed into directly;
        // only the picker rows open dialogs.
        mLayoutEducation.setOnClickListener(this);
        mLayoutHomeAddress.setOnClickListener(this);
        mLayoutJob.setOnClickListener(this);
        mLayoutWorkAddress.setOnClickListener(this);
        mLayoutMarry.setOnClickListener(this);
        mLayoutLinkOne.setOnClickListener(this);
        mLayoutLinkTwo.setOnClickListener(this);

        // Contact names are capped at 10 characters and phone numbers at 11, with the phone keypad
        // shown.
        mLayoutNameOne.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mLayoutNameTwo.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mLayoutPhoneOne.getEdit().setInputType(InputType.TYPE_CLASS_PHONE);
        mLayoutPhoneOne.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mLayoutPhoneOne.getEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The colour is recomputed on every change from an exact match against the whole
                // text: deleting one digit of a flagged number turns it black, and typing the
                // digit back turns it red again.
                if (StringUtil.isNotEmpty(mErrorPhone) && (mErrorPhone.equals(charSequence.toString()))) {
                    mLayoutPhoneOne.getEdit().setTextColor(getResources().getColor(R.color.red));
                } else
                    mLayoutPhoneOne.getEdit().setTextColor(getResources().getColor(R.color.black));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mLayoutPhoneTwo.getEdit().setInputType(InputType.TYPE_CLASS_PHONE);
        mLayoutPhoneTwo.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mLayoutPhoneTwo.getEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as for the first phone field, applied to the second contact.
                if (StringUtil.isNotEmpty(mErrorPhone) && (mErrorPhone.equals(charSequence.toString())))
                    mLayoutPhoneTwo.getEdit().setTextColor(getResources().getColor(R.color.red));
                else
                    mLayoutPhoneTwo.getEdit().setTextColor(getResources().getColor(R.color.black));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs after the watchers are attached, so filling a stored phone number also colours it
        // against mErrorPhone.
        initDataInfo();
    }

    /**
     * Fills only values that are present: null or 0 codes and empty strings are skipped, so such
     * fields keep whatever they showed before.
     */
    private void initDataInfo() {
        UpdateUserBean update = UpdateUserBean.getInstance();
        if (update != null) {
            if (StringUtil.isNotEmpty(update.getSchool()))
                mLayoutSchool.getEdit().setText(update.getSchool());
            // Stored codes are integers; queryEducation turns one into its display text by
            // matching the decimal string against dictionary names.
            if (update.getEducation() != null && update.getEducation() != 0) {
                String education = queryEducation(update.getEducation(), "education");
                mLayoutEducation.setApplyShow(education);
            }

            // Address parts are stored as "name_code" strings, so getFirstString keeps the name:
            // parts "A_1", "B_2" and "C_3" display as "A/B/C". Only the province is checked for
            // emptiness.
            if (StringUtil.isNotEmpty(update.getFamilyProvince())) {
                mLayoutHomeAddress.setApplyShow(getFirstString(update.getFamilyProvince()) + "/" +
                        getFirstString(update.getFamilyCity()) + "/" +
                        getFirstString(update.getFamilyArea()));
            }
            if (StringUtil.isNotEmpty(update.getFamilyAddress()))
                mEtHomeAddress.setText(update.getFamilyAddress());
            if (update.getProfession() != null && update.getProfession() != 0) {
                String education = queryEducation(update.getProfession(), "industry");
                mLayoutJob.setApplyShow(education);
            }

            if (StringUtil.isNotEmpty(update.getFirm()))
                mLayoutCompany.getEdit().setText(update.getFirm());
            if (StringUtil.isNotEmpty(update.getJobProvince())) {
                mLayoutWorkAddress.setApplyShow(getFirstString(update.getJobProvince()) + "/" +
                        getFirstString(update.getJobCity()) + "/" +
                        getFirstString(update.getJobArea()));
            }
            if (StringUtil.isNotEmpty(update.getJobAddress()))
                mEtWorkAddress.setText(update.getJobAddress());
            if (update.getMaritalStatus() != null && update.getMaritalStatus() != 0) {
                String education = queryEducation(update.getMaritalStatus(), "maritalStatus");
                mLayoutMarry.setApplyShow(education);
            }
            if (StringUtil.isNotEmpty(update.getMail()))
                mLayoutMail.getEdit().setText(update.getMail());

            // The first list entry fills contact one; contact two is filled only when the list has
            // at least two entries, and any entries beyond the second are not shown.
            if (ListUtils.isNotEmpty(update.getEmergencyContacts())) {
                List<UpdateUserBean.EmergencyContactsBean> list = update.getEmergencyContacts();
                UpdateUserBean.EmergencyContactsBean bean = list.get(0);
                if (bean.getEmergencyContactRelation() != null && bean.getEmergencyContactRelation() != 0) {
                    String education = queryEducation(bean.getEmergencyContactRelation(), "peopleRelation");
                    mLayoutLinkOne.setApplyShow(education);
                }
                if (StringUtil.isNotEmpty(bean.getEmergencyContactName()))
                    mLayoutNameOne.getEdit().setText(bean.getEmergencyContactName());

                if (StringUtil.isNotEmpty(bean.getEmergencyContactPhone()))
                    mLayoutPhoneOne.getEdit().setText(bean.getEmergencyContactPhone());

                if (list.size() >= 2) {
                    bean = list.get(1);
                    if (bean.getEmergencyContactRelation() != null && bean.getEmergencyContactRelation() != 0) {
                        String education = queryEducation(bean.getEmergencyContactRelation(), "peopleRelation");
                        mLayoutLinkTwo.setApplyShow(education);
                    }
                    if (StringUtil.isNotEmpty(bean.getEmergencyContactName()))
                        mLayoutNameTwo.getEdit().setText(bean.getEmergencyContactName());

                    if (StringUtil.isNotEmpty(bean.getEmergencyContactPhone()))
                        mLayoutPhoneTwo.getEdit().setText(bean.getEmergencyContactPhone());
                }
            }
        }
    }

    /**
     * Returns the text before the first underscore: "A_1" gives "A" and a string with no
     * underscore is returned whole. "" splits to one empty element and gives "", and "_" splits to
     * an empty array and takes the else branch.
     */
    private String getFirstString(String str) {
        String[] arr = str.split("_");
        if (arr.length > 0)
            return arr[0];
        else
            return "";
    }

    /**
     * Looks up the local DictBean rows whose "code" column equals the given group and returns the
     * value of the row whose name equals the index as text, so index 3 matches name "3". It
     * returns "" when the group has no rows or no name matches, and never calls the network.
     */
    private String queryEducation(Integer index, String code) {
        List<DictBean> list = DBManager.getInstance().getDBManager().queryByWhere(DictBean.class, "code", code);
        String sindex = Integer.toString(index);
        if (ListUtils.isNotEmpty(list)) {
            for (DictBean info : list) {
                if (info.getName().equals(sindex)) {
                    return info.getValue();
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        // A fast repeated click is still reported to the analytics helper but opens no dialog.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Each picker row passes its own dictionary group; both contact relation rows share
        // "peopleRelation" and are told apart later by view id.
        switch (view.getId()) {
            case R.id.layout_education:
                showSelectDialog(view, "education");
                break;
            case R.id.layout_home_address:
                //0 家庭，1工作
                showselectAddressDialog(0);
                break;
            case R.id.layout_job:
                showSelectDialog(view, "industry");
                break;
            case R.id.layout_work_address:
                showselectAddressDialog(1);
                break;
            case R.id.layout_marry:
                showSelectDialog(view, "maritalStatus");
                break;
            case R.id.layout_link_one:
            case R.id.layout_link_two:
                showSelectDialog(view, "peopleRelation");
                break;
            default:
                break;
        }
        // Every click that gets past the double-click check is reported once here, whether or not
        // a case matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The chosen address is stored as "name_code" per level, which initDataInfo splits back with
     * getFirstString, while the row shows the names joined by "/". Any type other than 0 writes
     * the job fields.
     */
    private void showselectAddressDialog(final int type) {
        SelectAddressDialog dialog = new SelectAddressDialog(getContext());
        dialog.setDefaultAddress("", "");
        dialog.setSelectPosListener((province, province_code, city, city_code, district, district_code) -> {
            UpdateUserBean update = UpdateUserBean.getInstance();
            if (type == 0) {
                update.setFamilyProvince(province + "_" + province_code);
                update.setFamilyCity(city + "_" + city_code);
                update.setFamilyArea(district + "_" + district_code);
                mLayoutHomeAddress.setApplyShow(province + "/" + city + "/" + district);
            } else {
                update.setJobProvince(province + "_" + province_code);
                update.setJobCity(city + "_" + city_code);
                update.setJobArea(district + "_" + district_code);
                mLayoutWorkAddress.setApplyShow(province + "/" + city + "/" + district);
            }
        });
        dialog.show();
    }

    /**
     * Makes a new dialog on every call and keeps it in mSelectUserInfoDialog. Its listener
     * captures the clicked row and group, sets the row's display text to the chosen value and
     * stores the chosen name through setUpdateUser.
     */
    private void showSelectDialog(View view, String code) {
        List<DictBean> list = DBManager.getInstance().getDBManager().queryByWhere(DictBean.class, "code", code);
        mSelectUserInfoDialog = new SelectUserInfoDialog(getContext());
        mSelectUserInfoDialog.setClickListener(info -> {
            if (view instanceof NormalItemView) {
                ((NormalItemView) view).setApplyShow(info.getValue());
                setUpdateUser(view, code, info.getName());
            }
        });
        // With no local rows for the group, updateDict fetches them and shows this same dialog
        // from its success callback; otherwise the dialog opens at once.
        if (ListUtils.isEmpty(list)) {
            updateDict(code);
        } else {
            mSelectUserInfoDialog.setData(list);
            mSelectUserInfoDialog.show();
        }
    }

    /**
     * The value is a dictionary name and is parsed with Integer.valueOf, so a name that is not a
     * decimal number throws NumberFormatException. Groups not listed here change nothing.
     */
    private void setUpdateUser(View view, String code, String value) {
        UpdateUserBean update = UpdateUserBean.getInstance();
        switch (code) {
            case "industry":
                update.setProfession(Integer.valueOf(value));
                break;
            case "maritalStatus":
                update.setMaritalStatus(Integer.valueOf(value));
                break;
            case "education":
                update.setEducation(Integer.valueOf(value));
                break;
            case "peopleRelation": {
                // Compared with the view's id because both relation rows reach here with the same
                // group code.
                int id = view.getId();
                // Contact one writes list index 0 and contact two writes index 1. The bean always
                // holds both entries.
                if (id == R.id.layout_link_one) {
                    List<UpdateUserBean.EmergencyContactsBean> list = update.getEmergencyContacts();
                    UpdateUserBean.EmergencyContactsBean info = list.get(0);
                    info.setEmergencyContactRelation(Integer.valueOf(value));
                } else {
                    List<UpdateUserBean.EmergencyContactsBean> list = update.getEmergencyContacts();
                    UpdateUserBean.EmergencyContactsBean info = list.get(1);
                    info.setEmergencyContactRelation(Integer.valueOf(value));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Copies typed text into the bean for the current page only; picker and address choices were
     * already stored when chosen. Any exception, such as a contact list shorter than two entries,
     * stops the remaining copies and is only printed.
     */
    public void getUserEditText() {
        try {
            UpdateUserBean update = UpdateUserBean.getInstance();
            if (mType == 1) {
                update.setSchool(mLayoutSchool.getEditText());
                update.setFirm(mLayoutCompany.getEditText());
                update.setFamilyAddress(mEtHomeAddress.getText().toString());
                update.setJobAddress(mEtWorkAddress.getText().toString());
                update.setMail(mLayoutMail.getEditText());
            } else {
                List<UpdateUserBean.EmergencyContactsBean> list = update.getEmergencyContacts();
                list.get(0).setEmergencyContactName(mLayoutNameOne.getEditText());
                list.get(0).setEmergencyContactPhone(mLayoutPhoneOne.getEditText());

                list.get(1).setEmergencyContactName(mLayoutNameTwo.getEditText());
                list.get(1).setEmergencyContactPhone(mLayoutPhoneTwo.getEditText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies listeners and reloads every field from UpdateUserBean. A page whose view is not
     * made yet loads the same bean when it is made.
     */
    public void renew() {
        // initData touches the bound views, so it is skipped while they do not exist.
        if (getView() != null) {
            initData();
        }
    }

    /**
     * Stores the number for the watchers and colours either phone field red when its current text
     * matches. It never sets a field back to black, so passing an empty or different number leaves
     * an existing red until that field is next edited.
     */
    public void setErrorPhone(String errorPhone) {
        mErrorPhone = errorPhone;
        // Both phone fields are read whatever mType is, because both pages are inflated.
        String onePhone = mLayoutPhoneOne.getEdit().getText().toString();
        String twoPhone = mLayoutPhoneTwo.getEdit().getText().toString();
        if (StringUtil.isNotEmpty(errorPhone)) {
            if (errorPhone.equals(onePhone)) {
                mLayoutPhoneOne.getEdit().setTextColor(getResources().getColor(R.color.red));
            }
            if (errorPhone.equals(twoPhone)) {
                mLayoutPhoneTwo.getEdit().setTextColor(getResources().getColor(R.color.red));
            }
        }

    }

    /**
     * Requests the dictionary group from the server with an empty parentCode. On success the rows
     * are shown in the dialog made by the latest showSelectDialog call; an empty or null list
     * shows nothing, and a failure is ignored.
     */
    public void updateDict(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("parentCode", "");
        ApiHelper.getInstance().getOnlyDictList(UserInfoFragment.this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                List<DictBean> list = (List<DictBean>) baseEntity.getData();
                if (ListUtils.isEmpty(list))
                    return;
                mSelectUserInfoDialog.setData(list);
                mSelectUserInfoDialog.show();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }
}
