/*
 * Binds each saved mailing address to one row of the address list: a selection checkbox, name,
 * phone, a combined address line, and either a default badge or a set-default action. The row's
 * edit, set-default, checkbox and delete views are registered as child click targets, so taps on
 * them are handled by whoever listens to this adapter's child clicks.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.sdk.utils.StringUtil;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.AddressBean;

/**
 * 邮寄地址的管理页面
 */

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    /**
     * Each field holds the view of the row bound most recently; convert reassigns them on every
     * bind, so they do not refer to any fixed row.
     */
    ImageView mCheckboxImg;
    TextView mReceiveName;
    TextView mReceivePhone;
    TextView mNormalAddress;
    TextView mSetNormal;
    LinearLayout mLayout;
    TextView mRevisd;
    TextView mAddressText;


    public AddressAdapter(Context context) {
        super(R.layout.address_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressBean adBean) {
        mCheckboxImg =  helper.getView(R.id.checkbox_img);
         mReceiveName =  helper.getView(R.id.receive_name);
         mReceivePhone =  helper.getView(R.id.receive_phone);
         mNormalAddress =  helper.getView(R.id.normal_address);
         mSetNormal =  helper.getView(R.id.set_normal);
         mRevisd =  helper.getView(R.id.revisd);
         mAddressText =  helper.getView(R.id.address_text);
       if (adBean.isSelect()) {
           mCheckboxImg.setSelected(true);
       } else {
           mCheckboxImg.setSelected(false);
       }

        // A default status of exactly 1 shows the default badge and hides the set-default action;
        // any other value, such as 0, does the reverse.
        if (adBean.getDefualtStutas()==1) {
            mNormalAddress.setVisibility(View.VISIBLE);
            mSetNormal.setVisibility(View.GONE);
        } else {
            mNormalAddress.setVisibility(View.GONE);
            mSetNormal.setVisibility(View.VISIBLE);
        }
        mReceiveName.setText(adBean.getName());
        mReceivePhone.setText(adBean.getMobile());
        // Province, city and area each pass through StringUtil.subAddress and are joined with "/",
        // while the detail address is appended directly with no separator.
        mAddressText.setText(StringUtil.subAddress(adBean.getProvince()) + "/" + StringUtil.subAddress(adBean.getCity()) + "/" + StringUtil.subAddress(adBean.getArea()) + adBean.getDetailAddress());
        helper.addOnClickListener(R.id.revisd);
        helper.addOnClickListener(R.id.set_normal);
        helper.addOnClickListener(R.id.checkbox_img);
        helper.addOnClickListener(R.id.delect);



    }
}
