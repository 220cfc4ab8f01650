/*
 * Binds ADBean rows of the index_item layout. The product data shown comes from the ad's extension
 * JSON, parsed into an IndexBean, not from the ad's own fields. convert fills in the logo, name,
 * amount and annualized rate, an action button whose text and colors depend on the product state,
 * and up to three corner label images. An ad whose JSON does not yield an IndexBean leaves the
 * row's views untouched.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

import java.util.List;

public class IndexListAdapter extends BaseQuickAdapter<ADBean, BaseViewHolder> {


    /**
     * The context is stored in the base adapter's mContext, which the Glide loads and the color
     * lookups below use.
     */
    public IndexListAdapter(Context context) {
        super(R.layout.index_item);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean adBean) {
        IndexBean indexBean;

        indexBean = JsonUtil.stringToBean(adBean.getExtendJsonModel(), IndexBean.class);
        // When parsing gives null, the method returns before touching any view, so the holder
        // keeps whatever it showed before.
        if (indexBean == null) {
            return;
        }

        ImageView iconView = helper.getView(R.id.iv_icon);
        GlideUtils.getInstance().loadImage(mContext, iconView, indexBean.getProLogo());

        helper.setText(R.id.tv_app_name, indexBean.getProName());

        LinearLayout index_subscript_layout = helper.getView(R.id.index_subscript_layout);
        ImageView index_subscript_one = helper.getView(R.id.index_subscript_one);
        ImageView index_subscript_two = helper.getView(R.id.index_subscript_two);
        ImageView index_subscript_three = helper.getView(R.id.index_subscript_three);

        // State 2 shows the real quota and every other state shows the quota, both formatted by
        // StringUtil.getMoneyShow.
        if (indexBean.getStates() == 2) {
            helper.setText(R.id.tv_money, StringUtil.getMoneyShow(indexBean.getRealQuota()));
        } else {
            helper.setText(R.id.tv_money, StringUtil.getMoneyShow(indexBean.getQuota()));
        }

        // The rate goes through StringUtil.formatNumber and then gets a % sign appended.
        helper.setText(R.id.tv_paint, StringUtil.formatNumber(indexBean.getAnnualizedRate()) + "%");
        TextView tv_take_money = helper.getView(R.id.tv_take_money);
        int status = indexBean.getStates();
        // State -1 shows the apply text on the white background with the tab_select color. State 1
        // shows 审核中 on white when docking type is 1, and otherwise the take-money text on the
        // filled background. States 2 and 3 both use the filled background with white text, with
        // different labels. Any other state leaves the button as it was last bound.
        if (status == -1) {
            helper.setText(R.id.tv_take_money, R.string.apply_now);
            tv_take_money.setBackgroundResource(R.drawable.take_money_white_bg);
            tv_take_money.setTextColor(mContext.getResources().getColor(R.color.tab_select));
        } else if (status == 1) {
            if (indexBean.getDockingType() == 1) {
                helper.setText(R.id.tv_take_money, "审核中");
                tv_take_money.setBackgroundResource(R.drawable.take_money_white_bg);
                tv_take_money.setTextColor(mContext.getResources().getColor(R.color.tab_select));
            } else {
                helper.setText(R.id.tv_take_money, R.string.take_money_now);
                tv_take_money.setBackgroundResource(R.drawable.take_money_bg);
                tv_take_money.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else if (status == 2) {
            helper.setText(R.id.tv_take_money, R.string.take_money_now);
            tv_take_money.setBackgroundResource(R.drawable.take_money_bg);
            tv_take_money.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (status == 3) {
            helper.setText(R.id.tv_take_money, "暂不符合");
            tv_take_money.setBackgroundResource(R.drawable.take_money_bg);
            tv_take_money.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // An empty or missing label list hides the whole label row. Otherwise the row is shown,
        // though slot one becomes visible only inside the loop.
        if (ListUtils.isNotEmpty(indexBean.getLabel())) {
            index_subscript_layout.setVisibility(View.VISIBLE);

            List<String> labels = indexBean.getLabel();

            for (int i = 0; i < labels.size(); i++) {
                // Index 0 also hides slots two and three, so a one-label list clears labels left
                // from an earlier bind before later indices show them again.
                if (i == 0) {
                    GlideUtils.getInstance().loadImageByNoError(mContext, index_subscript_one, labels.get(i));
                    index_subscript_one.setVisibility(View.VISIBLE);
                    index_subscript_two.setVisibility(View.GONE);
                    index_subscript_three.setVisibility(View.GONE);
                } else if (i == 1) {
                    GlideUtils.getInstance().loadImageByNoError(mContext, index_subscript_two, labels.get(i));
                    index_subscript_two.setVisibility(View.VISIBLE);
                } else {
                    GlideUtils.getInstance().loadImageByNoError(mContext, index_subscript_three, labels.get(i));
                    index_subscript_three.setVisibility(View.VISIBLE);
                }
            }

        } else {
            index_subscript_layout.setVisibility(View.GONE);
        }
    }
}
