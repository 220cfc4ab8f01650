/*
 * Answers the getAddressBookInfo module call by letting the user pick a contact and returning its
 * name and mobile number as JSON. It first asks for READ_CONTACTS, adding READ_CALL_LOG when
 * contacts are not yet granted. It then launches the system contact picker through a
 * TransferOriActivity proxy and reads the picked row with a ContentResolver query. On Vivo ROMs
 * the picker lists phone rows, and one row gives both values. Elsewhere it lists contacts, and the
 * numbers are looked up by contact id; if there are several, the user chooses one in a dialog. The
 * last URI and callback are kept in fields for the ShadowActivity permission path.
 */
package com.braveno.vflow.webhandler;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.TransferOriActivity;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.app.kits.widget.ToastUtil;
import com.braveno.sdk.utils.AlertUtil;
import com.braveno.utils.RomUtil;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ContactSelectedHandler extends UriDispatcherHandler
        implements ShadowActivity.PermissonCallback {
    /**
     * Request code for the ShadowActivity proxy path, which reports to onProxyPermissionsGranted
     * and onProxyPermissionsDenied.
     */
    private static final int REQUEST_CODE_CONTACT_AND_CALL_LOG = 7612;
    /**
     * Overwritten on each call; the permission callbacks read the latest sender through
     * mUriWraper.
     */
    private UriResponseCallback mResponseCallback;
    private UriWraper mUriWraper;
    public String uploadContactUrl;
    public String uploadCallLogUrl;
    /**
     * Query parameter names read from the incoming URI into the public upload fields.
     */
    public static final String UPLOAD_CONTACT_URL = "uploadContactUrl";
    public static final String UPLOAD_CALLLOG_URL = "uploadCallLogUrl";
    private static String errorNoContactPermission = "请在系统的设置-隐私-通讯录里允许脉纷纷 访问您的通讯录";
    private static String errorNoCallLogPermission = "请在系统的设置-隐私-通讯录里允许脉纷纷 访问您的通话记录";
    /**
     * Once set to true, nothing in this class sets it back, so it stays true for later calls on
     * the same handler.
     */
    private boolean hasContactPermission;

    public ContactSelectedHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "getAddressBookInfo";
    }

    @Override
    public void onReceiveUri(final UriWraper uri, final UriResponseCallback result) {
        checkContext(uri);
        mUriWraper = uri;
        mResponseCallback = result;
        uploadContactUrl = uri.getQueryParameter(UPLOAD_CONTACT_URL);
        uploadCallLogUrl = uri.getQueryParameter(UPLOAD_CALLLOG_URL);
        // Checked before the request so initPermissions can leave out READ_CALL_LOG. With contacts
        // granted it asks for [READ_CONTACTS]; otherwise it asks for [READ_CONTACTS,
        // READ_CALL_LOG].
        if (EasyPermissions.hasPermissions(mUriWraper.getSendSource(), Manifest.permission.READ_CONTACTS)) {
            hasContactPermission = true;
        }
        // Request code 99 must match the case in onPermissionGranted; a grant under any other code
        // is ignored.
        TransferOriActivity.requestPermission(
                uri.getSendSource(),
                mApplication.getString(R.string.webview_get_contact_need_permission),
                99,
                new OnActivityResultListener.PermissionProxy() {
                    @Override
                    public String[] initPermissions() {
                        return hasContactPermission
                                ? new String[]{Manifest.permission.READ_CONTACTS}
                                : new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};
                    }

                    @Override
                    public void onPermissionGranted(int requestCode) {
                        switch (requestCode) {
                            case 99:
                                hasContactPermission(uri, result);
                                break;
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                        // A denial may cover only READ_CALL_LOG. When READ_CONTACTS is still held,
                        // the else branch opens the picker anyway, because picking needs only
                        // contacts.
                        if (!EasyPermissions.hasPermissions(mUriWraper.getSendSource(),
                                Manifest.permission.READ_CONTACTS)) {
                            //是否是权限不足问题
                            boolean neverAskAgain = TransferOriActivity.checkDeniedPermissionsNeverAskAgain(
                                    uri.getSendSource(),
                                    mApplication.getString(R.string.webview_contact_ask_again),
                                    R.string.webview_setting,
                                    R.string.kits_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ToastUtil.showToast(mApplication,
                                                    mApplication.getString(
                                                            R.string.webview_contact_permission_not_exit));
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }, deniedPermissions);
                            // If the helper reports no never-ask-again state, the toast is shown
                            // at once so the user still learns why nothing opened.
                            if (!neverAskAgain) {
                                ToastUtil.showToast(mApplication,
                                        mApplication.getString(R.string.webview_contact_permission_not_exit));
                            }
                        } else {
                            hasContactPermission(uri, result);
                        }
                    }

                });

    }

    /**
     * Runs the picker through a proxy activity with request code 1 and routes its result back to
     * the listener below. Failures while starting the proxy are swallowed.
     */
    private void hasContactPermission(final UriWraper uri, final UriResponseCallback result) {
        try {
            TransferOriActivity.startActivityForResult(uri.getSendSource(),
                        new OnActivityResultListener.StartActivityForResultProxy() {
                            @Override
                            public void startActivityForResult(Activity proxyActivity) {
                                try {
                                    // Vivo picks from Phone.CONTENT_URI, so the returned URI
                                    // already points at a phone data row. Other ROMs pick a
                                    // contact row and need a second query for its numbers.
                                    if (RomUtil.isVivo()) {
                                        proxyActivity.startActivityForResult(
                                                new Intent(Intent.ACTION_PICK,
                                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                                                1);
                                    } else {
                                        proxyActivity.startActivityForResult(
                                                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                                                1);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        },
                        new OnActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // Code 1 matches the one used when the picker is started. A
                                // cancelled pick only logs; the callback gets no reply.
                                if (requestCode == 1) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        try {
                                            // The same ROM check as at launch, so the cursor is
                                            // parsed to match the picker URI that was used.
                                            if (RomUtil.isVivo()) {
                                                Uri contactData = data.getData();
                                                Cursor cursor = uri.getSendSource().getContentResolver()
                                                        .query(contactData, null, null, null, null);
                                                getContactVivoPhone(uri.getSendSource(), cursor, result);
                                            } else {
                                                Uri contactData = data.getData();
                                                // managedQuery ties the cursor to the Activity's
                                                // lifecycle. The call is deprecated, hence the
                                                // suppression.
                                                @SuppressWarnings("deprecation")
                                                Cursor cursor = uri.getSendSource().managedQuery(contactData, null, null,
                                                        null,
                                                        null);
                                                getContactPhone(uri.getSendSource(), cursor, result);
                                            }
                                        } catch (Exception e) {
                                            // Any failure here, such as a null result Intent,
                                            // shows the exception message as a toast and sends no
                                            // reply.
                                            ToastUtil.showToast(mApplication, e.getMessage());
                                        }
                                    } else {
                                        //取消查询联系人
                                        Log.i("selectContact", "取消查询联系人");
                                    }
                                }
                            }
                        });
        } catch (Exception e) {
        }
    }

    /**
     * Reads the first row of a phone data cursor and replies with {"name", "mobile"}.
     * PhoneLookup.DISPLAY_NAME and Phone.DISPLAY_NAME are both the "display_name" column. An empty
     * or null cursor gives a toast and no reply.
     */
    private void getContactVivoPhone(Activity context, Cursor cursor, final UriResponseCallback result) {
        if (cursor != null && cursor.moveToFirst()) {
            int nameFieldi = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            int phoneNumberi = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String name = cursor.getString(nameFieldi);
            String phoneNumber = cursor.getString(phoneNumberi);

            // The values are already copied out as Strings, so the cursor can be closed before the
            // reply is built.
            cursor.close();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name);
                jsonObject.put("mobile", phoneNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.onSuccess(jsonObject);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            AlertUtil.showToast(context, R.string.webview_phone_not_exist);
        }
    }

    /**
     * Handles a contact row from the generic picker. It checks HAS_PHONE_NUMBER, queries every
     * Phone row for the contact id and strips separators from each number. One number is sent back
     * at once; several are offered in a selection dialog. If the HAS_PHONE_NUMBER column is
     * missing, or the phone query returns no rows, nothing is sent and no toast is shown.
     */
    private void getContactPhone(Activity context, Cursor cursor, final UriResponseCallback result) {
        Cursor phone = null;
        ArrayList<String> alPhone = new ArrayList<>();
        String name = "-";
        String contactId;
        if (cursor != null) {
            // 指向第一个元素
            cursor.moveToFirst();
            // 是否有电话号码
            int index = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            if (index != -1) {

                // getCount guards against reading from an empty cursor after moveToFirst has
                // failed.
                if (cursor.getCount() > 0 && cursor.getInt(index) > 0) {
                    // 取得联系人ID
                    int idIdx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    contactId = cursor.getString(idIdx);
                    // The selection is built by joining the contact id taken from the picked row's
                    // _ID column.
                    phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    if (phone.moveToFirst()) {
                        while (!phone.isAfterLast()) {
                            String strPhoneNumber = phone.getString(phone.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // The name is read from each phone row. All rows belong to one
                            // contact, so the last one read is used.
                            name = phone.getString(
                                    phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            //trim去空格 替换空格.-
                            strPhoneNumber = strPhoneNumber.trim().replaceAll("[ |-]+", "");
                            alPhone.add(strPhoneNumber);
                            phone.moveToNext();
                        }
                        final String displayName = name;
                        // Reaching this point means the loop ran at least once, so the else branch
                        // handles two or more numbers. The callback there fires only when an item
                        // is tapped; dismissing the dialog sends no reply.
                        if (alPhone.size() == 1) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("mobile", alPhone.get(0));
                                jsonObject.put("name", displayName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            result.onSuccess(jsonObject);
                        } else {
                            // setItems takes an array, and the click listener indexes the same
                            // array with the tapped position i.
                            String[] phonesArray = new String[alPhone.size()];
                            for (int j = 0; j < alPhone.size(); j++) {
                                phonesArray[j] = alPhone.get(j);
                            }
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.webview_phone_contact_select_title)
                                    .setItems(phonesArray,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("mobile", phonesArray[i]);
                                                        jsonObject.put("name", displayName);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    result.onSuccess(jsonObject);
                                                    SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
                                                }
                                            }).show();
                        }
                        // The dialog holds its own copy of the numbers, so the phone cursor can be
                        // closed as soon as it is shown.
                        if (!phone.isClosed()) {
                            phone.close();
                        }
                    } else {
                        phone.close();
                    }
                } else {
                    // A contact with HAS_PHONE_NUMBER of 0 gives a toast instead of a reply.
                    AlertUtil.showToast(context, R.string.webview_phone_not_exist);
                }
            }
        }
    }

    /**
     * Asks for READ_CONTACTS alone through ShadowActivity under code 7612, with this handler as
     * the callback.
     */
    private void requestContactAndCallLogPermission() {
        String[] perms = {Manifest.permission.READ_CONTACTS};
        ShadowActivity.proxyRequestPermission(this, mUriWraper.getSendSource(), perms,
                "该功能需要通讯录权限", REQUEST_CODE_CONTACT_AND_CALL_LOG);
    }

    @Override
    public void onProxyPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Every denial shows a toast. When EasyPermissions finds a permanent denial, its settings
     * dialog is shown on the sending page so the user can open the app settings.
     */
    @Override
    public void onProxyPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showToast(mApplication, "缺少必要权限,不能使用");
        if (EasyPermissions.somePermissionPermanentlyDenied(mUriWraper.getSendSource(), perms)) {
            new AppSettingsDialog.Builder(
                    mUriWraper.getSendSource()).build().show();
        }
    }

    @Override
    public void onResponsed() {

    }
}
