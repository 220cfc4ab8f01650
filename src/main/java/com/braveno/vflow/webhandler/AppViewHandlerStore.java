/*
 * Lists the handler classes that the inherited ModuleHandlerStore takes for this application. The
 * store is built from the Application passed to the constructor, and registHandlers hands back the
 * classes as one raw Class array.
 */
package com.braveno.vflow.webhandler;

import android.app.Application;

import com.braveno.app.kits.core.modules.ModuleHandlerStore;
import com.braveno.app.kits.core.modules.UriDispatcherHandler;

public class AppViewHandlerStore extends ModuleHandlerStore {

    public AppViewHandlerStore(Application application) {
        super(application);
    }

    /**
     * Generic arrays cannot be created directly, so a raw Class array is returned where Class<T>[]
     * is declared; the annotation silences the unchecked conversion warning this causes.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected <T extends UriDispatcherHandler> Class<T>[] registHandlers() {
        return new Class[] {
                RequestHeaderHandler.class,
                GoHomeHandler.class,
                GoMineHandler.class,
                UserNewHandler.class,
                GoLoginHandler.class,
                CheckNotificationSettingHandler.class,
                GoOpenNotificationHandler.class,
                GoPaymentViewHandler.class,
                GoCouponsViewViewHandler.class,
                GoSureOrderHandler.class,
                GoChargeRecordHandler.class,
                GoLotteryRecordHandler.class,
                ContactSelectedHandler.class,
                LocationInfoHandler.class,
                BuyVipHandler.class,
                CallPhoneHandler.class,
                BuyVipHandler.class,
                GobackToRootViewControllerHandler.class,
                GetUserInfoHandler.class
        };
    }
}
