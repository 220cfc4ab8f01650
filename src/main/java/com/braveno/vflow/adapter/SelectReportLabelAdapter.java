/*
 * Binds each report label item to a text view whose selected state follows the label's flag, so
 * the layout can show which labels are chosen.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ReportLabelBean;

public class SelectReportLabelAdapter extends BaseQuickAdapter<ReportLabelBean, BaseViewHolder> {

    public SelectReportLabelAdapter(Context context) {
        super(R.layout.report_label_item);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportLabelBean item) {
        TextView text = helper.getView(R.id.report_text);
        text.setText(item.getLabelText());
        // Selection is read from the bean on every bind, so changing the bean's flag and
        // refreshing the adapter redraws the row.
        text.setSelected(item.isLabelSelect());
    }
}
