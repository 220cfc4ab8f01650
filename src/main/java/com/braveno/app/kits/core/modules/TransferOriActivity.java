/*
 * A transparent activity that relays launches and permission requests for its caller and keeps
 * pending callbacks in static fields. The static starters record a listener or proxy and then
 * start TransferOriActivity. In onCreate the relay either runs the launch proxy, so that the
 * target's result lands in its own onActivityResult, or filters, explains and requests the
 * permissions named by the PermissionProxy. Each completion path takes the static callback, nulls
 * it, invokes it and finishes. Only one request of each kind can be pending, and a later call made
 * before onCreate overwrites the earlier one.
 */
package com.braveno.app.kits.core.modules;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.R;
import com.braveno.app.kits.widget.OnActivityResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 原始的
 */
public class TransferOriActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * Result listener for the pending launch; it is consumed once, either in onActivityResult or by
   * the launch proxy's failure path.
   */
  private static OnActivityResultListener sResult;
  /**
   * Launch proxy; onCreate runs it with this relay as the launcher and nulls it afterwards.
   */
  private static OnActivityResultListener.StartActivityForResultProxy sStartForResultProxy;

  /**
   * Pending permission callback; it is nulled by granted, denied or onRequestPermissionsResult
   * before they invoke it.
   */
  private static OnActivityResultListener.PermissionProxy sPermissionProxy;


  /**
   * Request code of the settings-screen launch in checkDeniedPermissionsNeverAskAgain; the result
   * returns to the activity passed there.
   */
  public static final int SETTINGS_REQ_CODE = 16061;
  /**
   * Extra keys that requestPermission writes and onCreate reads back.
   */
  private static String KEY_REQ = "request_code_key";
  private static String KEY_RATIONALE = "message_rationale_key";
  private String messageOfRationale;
  private int permissioncode;

  /**
   * Builds on the Intent from sourceActivity.getIntent(), so its existing extras go to
   * targetActivity too, merged with bundle, under request code 0.
   */
  public static void startActivityForResult(
    Activity sourceActivity, Class targetActivity, final OnActivityResultListener listener, Bundle bundle) {
    Intent intent = sourceActivity.getIntent();
    intent.setClass(sourceActivity, targetActivity);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivityForResult(sourceActivity, intent, 0, listener);
  }


  /**
   * A failed target launch is printed and reported to the listener as RESULT_CANCELED; a failure
   * to start the relay is printed and swallowed.
   */
  public static void startActivityForResult(
    Activity sourceActivity, final Intent intent, final int requestCode, final OnActivityResultListener listener
  ) {
    OnActivityResultListener.StartActivityForResultProxy proxy = new OnActivityResultListener.StartActivityForResultProxy() {
      @Override
      public void startActivityForResult(Activity proxyActivity) {
        try {
          proxyActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
          e.printStackTrace();
          // The listener is cleared before it is called directly with RESULT_CANCELED and null
          // data, so onActivityResult cannot report the same launch a second time.
          sResult = null;
          if (listener != null) {
            listener.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
          }
          // No target result will arrive, so the relay closes itself.
          proxyActivity.finish();
        }
      }
    };
    try {
      startActivityForResult(sourceActivity, proxy, listener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static void startActivityForResult(
    Activity sourceActivity, OnActivityResultListener.StartActivityForResultProxy proxy, final OnActivityResultListener listener
  ) {
    // Stored before startActivity because the relay reads them in its onCreate.
    sResult = listener;
    sStartForResultProxy = proxy;
    Intent transferAct = new Intent(sourceActivity, TransferOriActivity.class);
    sourceActivity.startActivity(transferAct);
    Log.d("TransferActivity", "startActivityForResult:  1");
  }

  /**
   * The rationale and request code go as extras; the proxy object stays in the static field.
   */
  public static synchronized void requestPermission(
    Activity sourceActivity, String rationale, int requestCode, OnActivityResultListener.PermissionProxy permissionProxy
  ) {
    sPermissionProxy = permissionProxy;
    Intent transferAct = new Intent(sourceActivity, TransferOriActivity.class);
    transferAct.putExtra(KEY_REQ, requestCode);
    transferAct.putExtra(KEY_RATIONALE, rationale);
    sourceActivity.startActivity(transferAct);
  }

  /**
   * True when nothing is denied, including when no permissions are passed.
   */
  public static boolean isGrantedAllPermission(Activity activity, String... perms) {
    String[] deniedPerms = getDeniedPermission(activity, perms);
    return deniedPerms.length == 0;
  }


  /**
   * The denied subset chosen by requestPermissions; dialog buttons and onRequestPermissionsResult
   * both read it.
   */
  private String[] mPerms;
  /**
   * 权限被永久拒绝时，显示对话框，希望跳到设置界面手动开启
   *
   * @param activity          Context Activity
   * @param message           dialog内容
   * @param positiveId        "确认"的字符串id（请传入R.string.?）
   * @param negativeId        "拒绝"的字符串id（请传入R.string.?）
   * @param onCancelListener  dialog点击"拒绝"事件的回调
   * @param deniedPermissions 被拒绝的权限，只检查第一个
   * @return 第一个权限被永久拒绝时返回true
   */
  public static boolean checkDeniedPermissionsNeverAskAgain(
    final Activity activity, String message, int positiveId, int negativeId, DialogInterface.OnClickListener onCancelListener, List<String> deniedPermissions
  ) {
    // Only the first permission counts; an empty list returns false.
    Iterator<String> iterator = deniedPermissions.iterator();
    if (iterator.hasNext()) {
      String permission = iterator.next();
      boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
      // A false rationale flag for that permission is read as "don't ask again", so the user is
      // sent to settings instead.
      if (!shouldShowRequestPermissionRationale) {
        if (activity == null) {
          return true;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
          .setMessage(message)
          .setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Targets this app's page in system settings.
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
              intent.setData(uri);
              activity.startActivityForResult(intent, SETTINGS_REQ_CODE); // 设置完成后返回到原来的界面
              SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
          })
          .setNegativeButton(negativeId, onCancelListener)
          .create();
        // Non-cancelable, so the user must press one of the buttons; refusing calls
        // onCancelListener.
        dialog.setCancelable(false);
        dialog.show();
        // Button colours are set after show(), when the buttons exist.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2D8FFF"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#2D8FFF"));
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // -199 when no request code extra was sent, as on the launch path.
    permissioncode = getIntent().getIntExtra(KEY_REQ, -199);
    messageOfRationale = getIntent().getStringExtra(KEY_RATIONALE);
    Log.d("TransferActivity", "startActivityForResult:  2");

    // Launch path: the relay becomes the caller of the target; the proxy is then nulled so it runs
    // once.
    if (sStartForResultProxy != null) {
      sStartForResultProxy.startActivityForResult(this);
      sStartForResultProxy = null;
      Log.d("TransferActivity", "startActivityForResult:  4");
    }

    // Permission path: the proxy names the permissions to check.
    if (sPermissionProxy != null) {
      String[] perms = sPermissionProxy.initPermissions();
      requestPermissions(messageOfRationale, R.string.kits_confirm, R.string.kits_refuse, permissioncode, perms);
    }
    Log.d("TransferActivity", "startActivityForResult:  3");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwards the target's result unchanged to the listener taken from the static field, then
    // always finishes.
    Log.d("TransferActivity", "startActivityForResult:  5");
    if (sResult != null) {
      OnActivityResultListener listener = sResult;
      Log.d("TransferActivity", "startActivityForResult:  6");
      sResult = null;
      listener.onActivityResult(requestCode, resultCode, data);
    }
    finish();
  }



  @Override
  public synchronized void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (sPermissionProxy != null) {
      OnActivityResultListener.PermissionProxy proxy = sPermissionProxy;
      sPermissionProxy = null;
      String[] deniedPermission = getDeniedPermission(this, mPerms);
      if (deniedPermission.length == 0) {
        proxy.onPermissionGranted(requestCode);
      } else {
        proxy.onPermissionDenied(requestCode, Arrays.asList(mPerms));
      }
      finish();
    }
  }

  /**
   * Returns, in input order, the permissions that checkSelfPermission does not report as granted.
   */
  private static String[] getDeniedPermission(Activity activity, String[] perms) {
    ArrayList<String> list = new ArrayList<>();
    for (String permission : perms) {
      boolean hasPermission = (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
      if (!hasPermission) {
        list.add(permission);
      }
    }
    return list.toArray(new String[list.size()]);
  }


  /**
   * Clears the pending proxy, reports success to it and closes the relay.
   */
  private synchronized void granted(int requestCode) {
    final OnActivityResultListener.PermissionProxy proxy = sPermissionProxy;
    if (proxy != null) {
      sPermissionProxy = null;
      proxy.onPermissionGranted(requestCode);
    }
    finish();
  }

  /**
   * Clears the pending proxy, reports the given permissions as denied and closes the relay.
   */
  private synchronized void denied(int requestCode, String... perms) {
    OnActivityResultListener.PermissionProxy proxy = sPermissionProxy;
    if (proxy != null) {
      sPermissionProxy = null;
      proxy.onPermissionDenied(requestCode, Arrays.asList(perms));
    }
    finish();
  }

  private void requestPermissions(final String rationale, int positiveId, int negativeId, final int requestCode, final String... oPerms) {
    // Only permissions not yet granted are requested; if all are already granted, success is
    // reported immediately.
    String[] deniedPermission = getDeniedPermission(this, oPerms);
    mPerms = deniedPermission;
    if (mPerms.length == 0) {
      granted(requestCode);
      return;
    }
    boolean showRationale = false;
    // 判断是否显示权限说明
    for (String perm : deniedPermission) {
      // One permission that needs a rationale is enough to show the dialog for all of them.
      showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
    }
    // Confirm passes on to the system prompt with mPerms; refuse reports denial without prompting.
    if (showRationale) {
      final AlertDialog dialog = new AlertDialog.Builder(this)
        .setMessage(rationale)
        .setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(TransferOriActivity.this, mPerms, requestCode);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        })
        .setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            denied(requestCode, mPerms);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        })
        .create();
      dialog.setCancelable(false);
      dialog.show();
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2D8FFF"));
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#2D8FFF"));
    } else {
      // Without a rationale the system prompt opens directly, and its answer comes to
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(this, mPerms, requestCode);
    }
  }

}
