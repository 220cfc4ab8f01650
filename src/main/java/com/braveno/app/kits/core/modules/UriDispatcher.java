/*
 * Routes a wrapped Uri to a module through ModuleHandlerStore.dispatch2Module, with results going
 * to a UriCallback. Web links are first rewritten into a createWebView Uri that carries the
 * original link as its url parameter and keeps the send source. A null Uri is only logged, and the
 * callback is never invoked for it.
 */
package com.braveno.app.kits.core.modules;

import android.net.Uri;

import com.braveno.app.kits.core.exception.BaseException;
import com.braveno.utils.log.JLog;

import org.json.JSONObject;

/**
 * @Description: 消息（Uri）分发器
 **/
public class UriDispatcher {
  public static void dispatcher(UriWraper uri, final UriCallback callback) throws NotSupportedAuthorityException {
    if (checkSupportdScheme(uri.getUri())) {
      Uri rUri = uri.getUri();
      if (rUri == null) {
        throw new BaseException(BaseException.Kind.UNEXPECTED, "0", "uri content is null");
      } else {
        String scheme = rUri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
          //若为http://协议的连接，则自动组装
          uri = UriWraper.from("iboxpay://createWebView", uri.getSendSource());
          uri.addParameter("url", rUri.toString());
        }
        ModuleHandlerStore.dispatch2Module(uri, callback);
      }
    } else {
      // The Uri is dropped and no callback fires.
      JLog.e("not supported scheme");
    }
  }

  /**
   * Fire-and-forget form: success results are logged and ignored, and failures have their stack
   * trace printed.
   */
  public static void dispatcher(UriWraper uri) throws NotSupportedAuthorityException {
    dispatcher(uri, new UriCallback() {
      @Override
      public void onSuccess(JSONObject result) {
        JLog.i("receive result,but not process it");
      }

      @Override
      public void onFailed(BaseException e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Any non-null Uri passes; the scheme is not inspected here.
   */
  public static boolean checkSupportdScheme(Uri uri) {
    return uri != null;
  }
}
