/*
 * Lists recommended products in a dialog, each with a logo, a name, an amount and an annualized
 * rate. Each row also has a take-money button whose selected state mirrors the item's select flag.
 * The button is registered as a child click, so the owner reacts through the quick adapter's child
 * click listener.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

public class RecommendDialogAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {

    public RecommendDialogAdapter(Context context) {
        super(R.layout.recomment_dialog_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean indexBean) {
        ImageView tv_take_money = helper.getView(R.id.tv_take_money);
        GlideUtils.getInstance().loadImage(mContext, (ImageView) helper.getView(R.id.iv_icon), indexBean.getProLogo());
        helper.setText(R.id.tv_app_name, indexBean.getProName());
        // State 2 shows the real quota and any other state shows the quota field; both go through
        // the same money formatter.
        if (indexBean.getStates() == 2) {
            helper.setText(R.id.tv_money, StringUtil.getMoneyShow(indexBean.getRealQuota()));
        } else {
            helper.setText(R.id.tv_money, StringUtil.getMoneyShow(indexBean.getQuota()));
        }
        // The rate is formatted by StringUtil and a percent sign is appended to it.
        helper.setText(R.id.tv_paint, StringUtil.formatNumber(indexBean.getAnnualizedRate()) + "%");
        // Both branches set the button state explicitly, so a recycled row never keeps the
        // previous item's selection.
        if (indexBean.isSelect()) {
            tv_take_money.setSelected(true);
        } else {
            tv_take_money.setSelected(false);
        }
        helper.addOnClickListener(R.id.tv_take_money);
    }

}
