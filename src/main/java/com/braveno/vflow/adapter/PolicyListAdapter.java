/*
 * Lists agreements by name, each wrapped in the Chinese title marks 《》, using a single row layout;
 * the context is stored for the library base class.
 */
package com.braveno.vflow.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.Agreement;

public class PolicyListAdapter extends BaseQuickAdapter<Agreement, BaseViewHolder> {

    public PolicyListAdapter(Context context) {
        super(R.layout.policy_list_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Agreement item) {
        helper.setText(R.id.tv_name, "《" + item.getName() + "》");
    }
}
