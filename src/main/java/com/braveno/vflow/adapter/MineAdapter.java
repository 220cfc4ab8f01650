/*
 * Binds each MineItemBean to a topimg_text_item row: title text, an icon drawable from the bean's
 * resource id, an analytics tag on the customer-service row, and a red point on the
 * application-record row.
 */
package com.braveno.vflow.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MineItemBean;
import com.braveno.vflow.constant.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAdapter extends BaseQuickAdapter<MineItemBean,BaseViewHolder> {

    private static final String CUSTOMER_SERVICE = "客服中心";

    public MineAdapter(Context context) {
        super(R.layout.topimg_text_item);
        // convert reads mContext to resolve colors and drawables, so the caller's context is
        // stored here.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemBean bean) {
        helper.setText(R.id.tv_title, bean.getName());
        helper.setImageDrawable(R.id.top_img, mContext.getResources().getDrawable(bean.getImgDrawable()));
        // Only the row whose name equals CUSTOMER_SERVICE gets the content property; a JSON
        // failure while building it is just logged.
        if (CUSTOMER_SERVICE.equals(bean.getName())) {
            try {
                SensorsDataAPI.sharedInstance().setViewProperties(helper.itemView,new JSONObject().put("content", "customer_service"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The red point is shown only for item 1, when creditApplyPoint is 1.
        if (bean.getItemId() == Constant.APPLICATION_RECORD) {
            if (bean.getCreditApplyPoint() == 1) {
                helper.setVisible(R.id.message_point, true);
            } else {
                helper.setVisible(R.id.message_point, false);
            }
        } else {
            helper.setVisible(R.id.message_point, false);
        }
    }

}
