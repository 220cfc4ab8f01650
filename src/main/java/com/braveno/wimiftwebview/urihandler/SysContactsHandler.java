/*
 * Handles the "Sys.contacts" URI by requesting READ_CONTACTS, opening the system contact picker,
 * and returning a phone number of the picked contact with its display name. The permission request
 * uses code 0x63. When permission is granted, a pick intent is launched with code 1, and its
 * result listener queries the picked contact and calls getContactPhone. A contact with one number
 * is answered directly, while several numbers open a dialog and the tapped number is returned.
 * Denial, an exception while reading the result, or a contact without phone numbers is reported as
 * a failure through the callback.
 */
package com.braveno.wimiftwebview.urihandler;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.app.kits.core.modules.TransferActivity;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.app.kits.widget.OnActivityResultListener;
import com.braveno.app.kits.widget.ToastUtil;
import com.braveno.wimiftwebview.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 此类用于通过获取手机通讯录，返回手机通讯录信息
 */
public class SysContactsHandler extends UriDispatcherHandler {
    /**
     * Sent as "fromSDK" only in the single-number reply; the reply from the selection dialog does
     * not include it.
     */
    public static final String SUCCESS = "1";

    public SysContactsHandler(Application application) {
        super(application);
    }

    @Override
    protected String initModuleName() {
        return "Sys.contacts";
    }

    @Override
    public void onReceiveUri(final UriWraper uri, final UriResponseCallback result) {
        checkContext(uri);
        //读取通讯录需要联系人权限
        TransferActivity.requestPermission(uri.getSendSource(),
                mApplication.getString(R.string.webview_get_contact_need_permission), 0x63, new OnActivityResultListener.PermissionProxy() {
                    @Override
                    public String[] initPermissions() {
                        return new String[]{Manifest.permission.READ_CONTACTS};
                    }

                    @Override
                    public void onPermissionGranted(int requestCode) {
                        // Only the code passed to requestPermission above, 0x63, launches the
                        // picker; any other code does nothing.
                        switch (requestCode) {
                            case 0x63:
                                TransferActivity.startActivityForResult(uri.getSendSource(),
                                        new OnActivityResultListener.StartActivityForResultProxy() {
                                            @Override
                                            public void startActivityForResult(Activity proxyActivity) {
                                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                                // Request code 1 must match the check in
                                                // onActivityResult below, or the picked contact is
                                                // never read.
                                                proxyActivity.startActivityForResult(intent, 1);
                                            }
                                        }, new OnActivityResultListener() {
                                            @Override
                                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                                                    Cursor cursor = null;
                                                    try {
                                                        // The cursor over the picked contact's URI is
                                                        // queried on the sending activity and handed to
                                                        // getContactPhone together with the original
                                                        // callback.
                                                        Uri uri01 = data.getData();
                                                        cursor = uri.getSendSource().managedQuery(uri01, null, null,
                                                                null, null);
                                                        getContactPhone(uri.getSendSource(), cursor, result);
                                                    } catch (Exception e) {
                                                        result.onFailed(new BaseException(BaseException.Kind.UNEXPECTED,
                                                                "wallet-505", e.getMessage()));
                                                    }
                                                }
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                        // When this helper returns true, the failure is sent only from its dialog
                        // button listener; otherwise it is sent immediately below.
                        boolean hasClickNeverAskAgain = TransferActivity.checkDeniedPermissionsNeverAskAgain(uri.getSendSource(),
                                mApplication.getString(R.string.webview_contact_ask_again), R.string.webview_setting,
                                R.string.kits_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.onFailed(new BaseException(BaseException.Kind.UNEXPECTED, "wallet-506",
                                                mApplication.getString(R.string.webview_contact_permission_not_exit)));
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, deniedPermissions);
                        if (!hasClickNeverAskAgain) {
                            result.onFailed(new BaseException(BaseException.Kind.UNEXPECTED, "wallet-506",
                                    mApplication.getString(R.string.webview_contact_permission_not_exit)));
                        }
                    }
                });
    }

    @Override
    public void onResponsed() {

    }

    /**
     * Reads the first row of the contact cursor. If that contact has a phone number, the method
     * queries phone data rows by its _ID, collects every number, and answers the callback either
     * directly or through a selection dialog.
     */
    private void getContactPhone(Activity activity, Cursor cursor, final UriResponseCallback callback) {
        final ArrayList<String> phonesList = new ArrayList();
        // The cursor is moved to its first row before any column is read; has_phone_number is
        // looked up by its raw column name.
        cursor.moveToFirst();
        int hasPhone = cursor.getColumnIndex("has_phone_number");
        if (hasPhone == -1) {
            return;
        }

        // Because of short-circuiting, an empty cursor never calls getInt. Example: a contact
        // whose has_phone_number is 0 shows a toast and fails with the not-exist message.
        if (cursor.getCount() > 0 && cursor.getInt(hasPhone) > 0) {
            int idfield = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idfield);
            ContentResolver cr = activity.getContentResolver();
            // The selection string is built by appending the contact id taken from the first row
            // of the contact cursor.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = " + contactId,
                    null,
                    null);
            if (phones.moveToFirst()) {
                String contactName = "-";
                // Walks every phone row for the contact, so contactName ends up holding the
                // display name from the last row read.
                while (!phones.isAfterLast()) {
                    String phoneNumber = phones.getString(
                            phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phonesList.add(phoneNumber);
                    phones.moveToNext();
                }

                final String displayName = contactName;
                // Example: one number returns {"fromSDK":"1","phone":...,"contactName":...} at
                // once, while two or more numbers open a dialog that lists them.
                if (phonesList.size() == 1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("fromSDK", SUCCESS);
                        jsonObject.put("phone", phonesList.get(0));
                        jsonObject.put("contactName", displayName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(jsonObject);
                } else {
                    /*选择联系人对话框 */
                    String[] phones1 = new String[phonesList.size()];
                    for (int i = 0; i < phonesList.size(); i++) {
                        phones1[i] = phonesList.get(i);
                    }
                    final String[] phonesArray = phones1;
                    new AlertDialog.Builder(activity).setTitle(R.string.webview_phone_contact_select_title)
                            .setItems(phones1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("phone", phonesArray[i]);
                                        jsonObject.put("contactName", displayName);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    callback.onSuccess(jsonObject);
                                    // Reports the dialog click to the analytics SDK after the
                                    // callback has been answered.
                                    SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
                                }
                            })
                            .show();
                }

                // The phones cursor is closed right after the dialog is shown; the click listener
                // reads the copied array, not the cursor.
                if (!phones.isClosed()) {
                    phones.close();
                }
            } else {
                phones.close();
            }
        } else {
            ToastUtil.showToast(activity, R.string.webview_phone_not_exist);
            callback.onFailed(new BaseException(BaseException.Kind.BUSINESS, "wallet-506", activity.getString(R.string.webview_phone_not_exist)));
        }
    }

}
