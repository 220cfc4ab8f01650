/*
 * Base for bridge functions: holds the activity and bridge a call runs against, sends requireJs to
 * the bridge's page callback, and lets subclasses start an activity and receive its result.
 * Subclasses supply execute and may override onActivityResult, which is empty here.
 */
package com.braveno.sdk.webview;

import android.app.Activity;
import android.content.Intent;

import com.braveno.sdk.BravenoWebViewActivity;
import com.braveno.app.kits.widget.OnActivityResultListener;

import org.json.JSONObject;

public abstract class WebFunction implements JavascriptBridge.Function, OnActivityResultListener {
  protected static final String CALLBACK_NAME = "callbackName";
  protected static final String URI_KEY = "uri";

  /**
   * A subclass declaring its own JS_METHOD_NAME hides this field; WebViewFactory reads the
   * subclass field.
   */
  protected static String JS_METHOD_NAME;
  protected final String SUCCESS = "1";
  protected final String FAIL = "0";
  protected Activity mContext;
  protected JavascriptBridge mJavascriptBridge;

  public WebFunction(Activity context, JavascriptBridge jsb) {
    this.mContext = context;
    this.mJavascriptBridge = jsb;
  }

  @Override
  public void requireJs(String methodName, JSONObject appendix) {
    mJavascriptBridge.requireJavascript(methodName, appendix);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void startActivityForResult(Intent intent, int requestCode) {
    mContext.startActivityForResult(intent, requestCode);
    // Only with this host activity is the function registered as a result listener; otherwise its
    // onActivityResult is not called for this request.
    if (mContext instanceof BravenoWebViewActivity) {
      ((BravenoWebViewActivity) mContext).addOnActivityResultListener(this);
    }
  }
}
