/*
 * Maps page method names to WebFunction classes and creates a new instance per call through
 * reflection. addJsListener must run before getAction so that created functions receive the bridge
 * instead of null. getInstance returns a new factory each time, while the name-to-class table is
 * static and shared by all of them.
 */
package com.braveno.sdk.webview;

import android.app.Activity;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class WebViewFactory {
  private Activity mContext;
  private JavascriptBridge mJsb;
  /**
   * Each registered class needs a constructor taking (Activity, JavascriptBridge), which getAction
   * looks up.
   */
  private static final HashMap<String, Class> classes = new HashMap<>();

  static {
    classes.put(CloseWebViewFunction.JS_METHOD_NAME, CloseWebViewFunction.class);
  }

  private WebViewFactory(Activity context) {
    this.mContext = context;
  }

  public static WebViewFactory getInstance(Activity context) {
    return new WebViewFactory(context);
  }

  public void addJsListener(WebView webView) {
    // The bridge registers itself on the WebView and routes page calls back to this factory's
    // getAction.
    mJsb = new JavascriptBridge(webView, this);
  }

  /**
   * Returns null for an unregistered name or when the reflective construction throws, after
   * printing the stack trace.
   */
  public JavascriptBridge.Function getAction(String methodName) {
    WebFunction function = null;
    Class functionClazz = classes.get(methodName);
    if (functionClazz != null) {
      try {
        Constructor constructor = functionClazz
            .getDeclaredConstructor(Activity.class, JavascriptBridge.class);
        function = (WebFunction) constructor.newInstance(mContext, mJsb);
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }

    }
    return function;
  }


}
