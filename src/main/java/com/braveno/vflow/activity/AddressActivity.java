/*
 * Edits a receiver's name, phone, region and detail address, then submits them through
 * ApiHelper.addOrUpdateAddress. initView reads an optional AddressBean extra and initData
 * pre-fills the form from it. Clicks go through onClick: the region comes from the wheel picker or
 * from an AMap location fix, and name and phone can be copied from a picked contact. mProvince,
 * mCity and mCounty carry the chosen region from whichever source set it last into updateAddress.
 * A 30-second location timeout runnable is posted to the main thread while waiting for a fix and
 * is removed on a fix or in onDestroy.
 */
package com.braveno.vflow.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.TransferOriActivity;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.sdk.utils.StringUtil;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.RomUtil;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.AddressAdapter;
import com.braveno.vflow.bean.AddressBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.manager.MapManager;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnAddressPickedListener so that the wheel picker opened by selectAddress reports its
 * choice back through onAddressPicked.
 */
public class AddressActivity extends BaseActivity implements OnAddressPickedListener {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.receiver_img)
    ImageView mReceiverImg;
    @BindView(R.id.receiver_edit)
    EditText mReceiverEdit;
    @BindView(R.id.receiver_text)
    TextView mReceiverText;
    @BindView(R.id.people_layout)
    RelativeLayout mPeopleLayout;
    @BindView(R.id.phone_img)
    ImageView mPhoneImg;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.phone_text)
    TextView mPhoneText;
    @BindView(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @BindView(R.id.area_img)
    ImageView mAreaImg;
    /**
     * A TextView rather than an EditText: the region text is only ever set in code, by initData,
     * setAddress or onAddressPicked.
     */
    @BindView(R.id.area_edit)
    TextView mAreaEdit;
    @BindView(R.id.area_text)
    TextView mAreaText;
    @BindView(R.id.address_layout)
    RelativeLayout mAddressLayout;
    @BindView(R.id.address_edit)
    EditText mAddressEdit;
    @BindView(R.id.address_text)
    TextView mAddressText;
    @BindView(R.id.confirm_add)
    Button mConfirmAdd;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    private TextView mSetAddress;
    @BindView(R.id.view_head_line)
    View mViewHeadLine;
    private View mFootView;
    private AddressBean mAddressBean;
    private AddressAdapter mAdapter;
    /**
     * Region parts sent to the server. The form depends on the source: raw strings from the
     * AddressBean, plain names from a location fix, or "name_code" from the picker.
     */
    private String mProvince;
    private String mCity;
    private String mCounty;
    /**
     * -1 means no existing record. updateAddress only sends an "id" when this holds a bean's id,
     * so the request adds an address in that case and updates one otherwise.
     */
    private int mId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.address_activity;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        // Null when the screen opens for a new address. initData checks this field before
        // pre-filling.
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        mTvTitle.setText(R.string.add_address);
        // Shows the clear icon beside the phone field only while it holds text. INVISIBLE rather
        // than GONE keeps the row layout from shifting.
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mPhoneImg.setVisibility(View.VISIBLE);
                } else {
                    mPhoneImg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Keeps the bean's raw region strings in the fields so that a save without re-picking
        // resends them unchanged. Only the displayed text is passed through StringUtil.subAddress.
        if (mAddressBean != null) {
            mProvince = mAddressBean.getProvince();
            mCity = mAddressBean.getCity();
            mCounty = mAddressBean.getArea();
            mId = mAddressBean.getId();
            mReceiverEdit.setText(mAddressBean.getName());
            mPhoneEdit.setText(mAddressBean.getMobile());
            mAreaEdit.setText(StringUtil.subAddress(mAddressBean.getProvince()) + "/" + StringUtil.subAddress(mAddressBean.getCity()) + "/" + StringUtil.subAddress(mAddressBean.getArea()));
            mAddressEdit.setText(mAddressBean.getDetailAddress());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending location timeout so its toast and dialog calls don't run after the
        // activity is gone. The map client is then closed.
        ThreadDispatcher.getDispatcher().removeOnMain(getAddressRunnable);
        MapManager.getInstance().close();
    }

    @OnClick({R.id.iv_left, R.id.people_layout, R.id.phone_img, R.id.phone_layout,
            R.id.address_layout, R.id.confirm_add, R.id.area_img})
    public void onClick(View view) {
        // A fast repeat click is dropped but still reported to the analytics tracker, just as a
        // handled click is at the end of this method.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.phone_img:
                mPhoneEdit.setText("");
                break;
            case R.id.people_layout:
                // Asks for contacts and call-log access with request code 99. The granted callback
                // ignores any other code, so only this request opens the contact picker.
                TransferOriActivity.requestPermission(AddressActivity.this, getString(R.string.webview_get_contact_need_permission), 99, new OnActivityResultListener.PermissionProxy() {
                    @Override
                    public String[] initPermissions() {
                        return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};
                    }

                    @Override
                    public void onPermissionGranted(int requestCode) {
                        if (requestCode != 99) {
                            return;
                        }
                        hasContactPermission();
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPermission) {
                        // The denial may concern only READ_CALL_LOG. If READ_CONTACTS is held, the
                        // contact picker still opens, since reading the chosen contact needs only
                        // that permission.
                        if (EasyPermissions.hasPermissions(AddressActivity.this.getContext(), Manifest.permission.READ_CONTACTS)) {
                            hasContactPermission();
                            return;
                        }
                        boolean hasClickNeverAskAgain = TransferOriActivity.checkDeniedPermissionsNeverAskAgain(AddressActivity.this.getContext(),
                                getString(R.string.webview_contact_ask_again),
                                R.string.webview_setting, R.string.kits_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastMaker.show(getResources().getString(R.string.webview_contact_permission_not_exit));
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, deniedPermission);
                        // When checkDeniedPermissionsNeverAskAgain returns false, the "permission
                        // missing" toast is shown here. Otherwise it comes from the dialog's
                        // button listener.
                        if (!hasClickNeverAskAgain) {
                            ToastMaker.show(getResources().getString(R.string.webview_contact_permission_not_exit));
                        }
                    }
                });
                break;
            case R.id.address_layout:
                // The manual picker needs no location, so it opens whether or not coarse location
                // is granted. The denied branch doesn't check the request code.
                TransferOriActivity.requestPermission(AddressActivity.this, getString(R.string.webview_location_permission_not_exit), 99, new OnActivityResultListener.PermissionProxy() {
                    @Override
                    public String[] initPermissions() {
                        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                    }

                    @Override
                    public void onPermissionGranted(int requestCode) {
                        if (requestCode != 99) {
                            return;
                        }
                        selectAddress();
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPermission) {
                        selectAddress();
                    }
                });
                break;
            case R.id.area_img:
                TransferOriActivity.requestPermission(AddressActivity.this, getString(R.string.webview_location_permission_not_exit), 99, new OnActivityResultListener.PermissionProxy() {
                    @Override
                    public String[] initPermissions() {
                        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                    }

                    @Override
                    public void onPermissionGranted(int requestCode) {
                        if (requestCode != 99) {
                            return;
                        }
                        // Reuses a fix MapManager already holds. Only when there is none does it
                        // start locating, show the loading dialog and arm the 30 s timeout.
                        AMapLocation mapLocation = MapManager.getInstance().getMapLocation();
                        if (mapLocation != null) {
                            setAddress(mapLocation);
                        } else {
                            MapManager.getInstance().start();
                            showLoadingDialog();
                            ThreadDispatcher.getDispatcher().postOnMainDelayed(getAddressRunnable, 30000);
                            // On the first fix the timeout is cancelled, locating stops and the
                            // dialog closes before the fields are filled. If the timeout fires
                            // first, locating is stopped and the dialog is hidden instead.
                            MapManager.getInstance().setMapListener(new MapManager.MapListener() {
                                @Override
                                public void onLocation(AMapLocation aMapLocation) {
                                    ThreadDispatcher.getDispatcher().removeOnMain(getAddressRunnable);
                                    MapManager.getInstance().stop();
                                    hideLoadingDialog();
                                    setAddress(aMapLocation);
                                }
                            });
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPermission) {
                        // Without location permission the user falls back to choosing the region
                        // in the wheel picker.
                        selectAddress();
                    }
                });
                break;
            case R.id.confirm_add:
                updateAddress();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posted with a 30000 ms delay in onClick and removed either by the location listener or in
     * onDestroy. When it runs it shows a "network location timed out" toast, stops locating and
     * hides the loading dialog.
     */
    private Runnable getAddressRunnable = new Runnable() {
        @Override
        public void run() {
            ToastMaker.show("网络定位超时");
            MapManager.getInstance().stop();
            hideLoadingDialog();
        }
    };

    /**
     * Stores the AMap district as the county. The plain names are kept without codes, unlike what
     * onAddressPicked stores.
     */
    private void setAddress(AMapLocation mapLocation) {
        mProvince = mapLocation.getProvince();
        mCity = mapLocation.getCity();
        mCounty = mapLocation.getDistrict();
        mAreaEdit.setText(mapLocation.getProvince() + "/" + mapLocation.getCity() + "/" + mapLocation.getDistrict());
    }

    private void selectAddress() {
        AddressPicker picker = new AddressPicker(this);
        picker.setAddressMode(0);
        // Preselects the current region, whatever its source, after passing each part through
        // StringUtil.subAddress.
        picker.setDefaultValue(StringUtil.subAddress(mProvince), StringUtil.subAddress(mCity), StringUtil.subAddress(mCounty));
        picker.setOnAddressPickedListener(this);
        // While the wheels scroll, the title shows the three formatted items joined with no
        // separator, so the user sees the full region before confirming.
        picker.getWheelLayout().setOnLinkageSelectedListener(new OnLinkageSelectedListener() {
            @Override
            public void onLinkageSelected(Object first, Object second, Object third) {
                picker.getTitleView().setText(String.format("%s%s%s",
                        picker.getFirstWheelView().formatItem(first),
                        picker.getSecondWheelView().formatItem(second),
                        picker.getThirdWheelView().formatItem(third)
                ));
            }
        });
        picker.show();
    }

    private void updateAddress() {
        // Fields are checked in the order name, phone, region, detail address. The first empty one
        // shows its toast and returns, and the partly filled map is discarded.
        Map<String, Object> params = new HashMap<>();
        if (StringUtil.isEmpty(mReceiverEdit.getText().toString())) {
            ToastMaker.show("姓名不能为空");
            return;
        }
        params.put("name", mReceiverEdit.getText().toString());
        if (StringUtil.isEmpty(mPhoneEdit.getText().toString())) {
            ToastMaker.show("电话不能为空");
            return;
        }
        params.put("mobile", mPhoneEdit.getText().toString());
        // Only the province is checked, so mCity and mCounty are sent as they are, possibly null.
        if (StringUtil.isEmpty(mProvince)) {
            ToastMaker.show("请选择地址");
            return;
        }
        params.put("province", mProvince);
        params.put("city", mCity);
        params.put("area", mCounty);
        if (mId != -1) {
            params.put("id", mId);
        }
        if (StringUtil.isEmpty(mAddressEdit.getText().toString())) {
            ToastMaker.show("详细地址不能为空");
            return;
        }
        params.put("detailAddress", mAddressEdit.getText().toString());
        // On success a toast is shown and the screen finishes. The failure callback takes no
        // action here.
        ApiHelper.getInstance().addOrUpdateAddress(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ToastMaker.show("添加地址成功");
                finish();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });

    }

    /**
     * Called only after READ_CONTACTS is available. It launches the system contact picker with
     * request code 1 through a proxy activity and reads the result in the listener below.
     */
    private void hasContactPermission() {
        TransferOriActivity.startActivityForResult(AddressActivity.this, new OnActivityResultListener.StartActivityForResultProxy() {
            @Override
            public void startActivityForResult(Activity proxyActivity) {
                // On vivo devices the picker lists phone-number rows (Phone.CONTENT_URI), so the
                // returned URI points straight at a number. Other devices list contacts, and the
                // number is looked up separately in getContactPhone.
                if (RomUtil.isVivo()) {
                    proxyActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
                } else {
                    proxyActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                }
            }
        }, new OnActivityResultListener() {
            @Override
            public void onActivityResult(int RequestCode, int ResultCode, Intent data) {
                // Only request code 1 is handled. A cancelled pick just logs.
                if (RequestCode == 1) {
                    if (ResultCode == RESULT_OK) {
                        try {
                            if (RomUtil.isVivo()) {
                                Uri uriData = data.getData();
                                Cursor cursor2 = getContentResolver().query(uriData, null, null, null, null);
                                getContactVivoPhone(cursor2);
                            } else {
                                Uri contactData = data.getData();
                                // managedQuery hands the cursor to the activity to manage, which
                                // is why getContactPhone closes only the second cursor it opens.
                                Cursor cursor = managedQuery(contactData, null, null, null, null);
                                getContactPhone(cursor);
                            }
                        } catch (Exception e) {
                            ToastMaker.show(e.getMessage());
                        }
                    } else {
                        Log.i("selectContact", "取消查询联系人");
                    }
                }
            }
        });
    }

    /**
     * 从关联的另一表中查询此联系人的电话号码：
     */
    private void getContactPhone(Cursor cursor) {
        // Holds the normalised numbers of the chosen contact. Its size decides between filling the
        // fields directly and showing a chooser.
        ArrayList<String> phonesList = new ArrayList<>();
        if (cursor != null) {
            // An empty cursor is caught below through the getCount check before any column is
            // read.
            cursor.moveToFirst();
            // ==== start: 取联系人的电话 =======
            int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            // If HAS_PHONE_NUMBER is not a column of this cursor, the method ends without filling
            // anything or showing a toast.
            if (phoneColumn != -1) {
                if (cursor.getCount() > 0 && cursor.getInt(phoneColumn) > 0) {
                    // 获得联系人的ID号
                    int idFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
                    // The contact id is concatenated into the selection to fetch every Phone row
                    // of that contact.
                    String contactId = cursor.getString(idFieldColumnIndex);
                    // 获得联系人电话的cursor
                    Cursor phone = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null,
                            null);
                    try {
                        if (phone.moveToFirst()) {
                            // Despite its name, this ends up holding the display name from the
                            // last phone row. It becomes the receiver name.
                            String phoneNumTemp = "-";
                            for (; !phone.isAfterLast(); phone.moveToNext()) {
                                int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                String phoneNumber = phone.getString(index);
                                phoneNumTemp = phone.getString(phone.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                phoneNumber = phoneNumber.trim();
                                // The class [ |-] matches spaces, '|' and '-'. For example, " 138
                                // 0000-1111 " is trimmed and becomes "13800001111".
                                phoneNumber = phoneNumber.replaceAll("[ |-]+", "");
                                phonesList.add(phoneNumber);
                            }
                            // moveToFirst succeeded, so the list has at least one number. Exactly
                            // one fills both fields at once, and two or more open a chooser.
                            if (phonesList.size() == 1) {
                                mReceiverEdit.setText(phoneNumTemp);
                                String selectPhone = phonesList.get(0);
                                mPhoneEdit.setText(selectPhone);
                            } else {
                                // Copied into a local that the dialog listener can capture. The
                                // chosen row index i selects the number from phonesArray.
                                String contactName2 = phoneNumTemp;
                                String[] phonesArray = new String[phonesList.size()];
                                for (int i = 0; i < phonesList.size(); i++) {
                                    phonesArray[i] = phonesList.get(i);
                                }
                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.webview_phone_contact_select_title)
                                        .setItems(phonesArray, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialoginterface, int i) {
                                                mReceiverEdit.setText(contactName2);
                                                mPhoneEdit.setText(phonesArray[i]);
                                                SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
                                            }
                                        }).show();
                            }
                        }
                    } finally {
                        // The cursor opened here is closed even if reading a row throws.
                        if (!phone.isClosed()) {
                            phone.close();
                        }
                    }
                } else {
                    ToastMaker.show(getResources().getString(R.string.webview_phone_not_exist));
                }
            }
        }
    }

    // VIVO 机型直接从选中的电话数据中读取姓名和号码
    private void getContactVivoPhone(Cursor cursor) {
        // The picked Phone row already contains both the name and the number, so no second query
        // is needed. The cursor is closed in both branches.
        if (cursor != null && cursor.moveToFirst()) {
            String nameStr = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // For the Phone data kind, DATA1 holds the number. It is used without the space and
            // dash stripping that getContactPhone applies.
            String phoneStr = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
            cursor.close();
            mReceiverEdit.setText(nameStr);
            mPhoneEdit.setText(phoneStr);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ToastMaker.show(getResources().getString(R.string.webview_phone_not_exist));
        }
    }

    /**
     * Receives the wheel picker's confirmed choice. The display shows plain names, while the
     * stored fields keep the codes.
     */
    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        mAreaEdit.setText(province.getName() + "/" + city.getName() + "/" + county.getName());
        // Each part is stored as name, underscore, code. A province named "P" with code 110000
        // becomes "P_110000", and that string is what updateAddress sends as "province".
        mProvince = province.getName() + "_" + province.getCode();
        mCity = city.getName() + "_" + city.getCode();
        mCounty = county.getName() + "_" + county.getCode();
    }
}
