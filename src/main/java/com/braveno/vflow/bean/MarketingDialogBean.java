/*
 * Pairs a MarketingBean with an Android Dialog, holding both by reference. The constructor sets
 * the pair, and each setter replaces one half without touching the other.
 */
package com.braveno.vflow.bean;

import android.app.Dialog;

public class MarketingDialogBean {

    private MarketingBean mMarketingBean;

    private Dialog mDialog;

    public MarketingDialogBean(MarketingBean marketingBean, Dialog dialog) {
        mMarketingBean = marketingBean;
        mDialog = dialog;
    }

    public MarketingBean getMarketingBean() {
        return mMarketingBean;
    }

    public void setMarketingBean(MarketingBean marketingBean) {
        mMarketingBean = marketingBean;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }
}
