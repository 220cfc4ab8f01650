/*
 * Exposes an object named __JSBridge__ to the page with one require(methodName, params) method,
 * and lets native code call named page functions back. With a dispatcher, each call is forwarded
 * to it and require returns null to the page; otherwise the factory builds a fresh Function for
 * the name, runs it on the parsed parameters and returns its string result. requireJavascript
 * builds a javascript: URL that invokes a page callback.
 */
package com.braveno.sdk.webview;

import android.webkit.WebView;

import com.braveno.app.kits.webview.IFunctionDispatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptBridge {
  public static final String API_NAMESPACE = "__JSBridge__";
  private WebView mWebView;
  private WebViewFactory webViewFactory;
  private IFunctionDispatcher functionDispatcher;
  private static long seed;

  /**
   * execute returns the synchronous answer handed back to the page; requireJs calls a page
   * function later.
   */
  public interface Function {

    String execute(JSONObject params);

    void requireJs(String callbackName, JSONObject params);
  }

  public JavascriptBridge(WebView webView, WebViewFactory factory) {
    this.webViewFactory = factory;
    this.mWebView = webView;
    // With a null WebView nothing is registered and requireJavascript does nothing.
    if (this.mWebView != null) {
      this.mWebView.addJavascriptInterface(new JavascriptInterface(), API_NAMESPACE);
    }
  }

  /**
   * A bridge whose page calls all go to the dispatcher, which answers them asynchronously.
   */
  public JavascriptBridge(WebView webView, IFunctionDispatcher dispatcher) {
    // require checks functionDispatcher first, so with a non-null dispatcher the null factory is
    // not reached.
    this(webView, (WebViewFactory) null);
    this.functionDispatcher = dispatcher;
  }

  class JavascriptInterface {
    @android.webkit.JavascriptInterface
    public String require(String methodName, String params) {
      if (functionDispatcher != null) {
        try {
          functionDispatcher.dispatcher(methodName, new JSONObject(params));
        } catch (JSONException e) {
          e.printStackTrace();
          // Malformed parameter JSON still reaches the dispatcher, as an empty object.
          functionDispatcher.dispatcher(methodName, new JSONObject());
        }
        return null;
      }
      // A new Function instance is made per call; an unknown method name returns null to the page.
      Function function = webViewFactory.getAction(methodName);
      String result;
      if (function != null) {
        try {
          JSONObject jsonParams = new JSONObject(params);
          result = function.execute(jsonParams);
        } catch (JSONException e) {
          e.printStackTrace();
          // Malformed parameter JSON is passed to execute as null.
          result = function.execute(null);
        }
        return result;
      }
      return null;
    }
  }

  /**
   * For callbackName "onDone" and the object {"a":1} this builds javascript:onDone({"a":1}),
   * inlining the JSON as an object literal.
   */
  public void requireJavascript(String callbackName, JSONObject object) {
    StringBuilder builder = new StringBuilder();
    builder.append("javascript:");
    if (object != null) {
      builder.append(callbackName);
      builder.append("(");
      builder.append(object.toString());
      builder.append(")");

    } else {
      builder.append(callbackName);
      builder.append("()");
    }
    if (this.mWebView != null) {
      String url = builder.toString();
      mWebView.loadUrl(url);
      // The same URL is also handed to the analytics helper after loading.
      SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
    }

  }

  private static long getSerial() {
    return ++seed;
  }

}
