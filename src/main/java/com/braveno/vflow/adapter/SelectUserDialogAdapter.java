/*
 * Fills a dialog list with DictBean entries, showing each entry's value in one text view of the
 * item layout; the adapter keeps no selection state.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.DictBean;

/**
 * 选择用户数据 适配器
 */
public class SelectUserDialogAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {

    public SelectUserDialogAdapter(Context mContext) {
        super(R.layout.select_userinfo_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, DictBean item) {
        TextView textView = helper.getView(R.id.text_info);
        textView.setText(item.getValue());
    }
}
