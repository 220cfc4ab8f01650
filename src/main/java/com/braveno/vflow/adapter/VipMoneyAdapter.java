/*
 * Lists VIP price options; each row shows the rule text, the price after a yuan sign and a
 * struck-through original price, with the row layout enabled only for the selected option. The
 * constructor marks the first option selected. After that the adapter changes no selection itself:
 * clicks only pass the position to the listener set by setOnItemClickListener, so any change of
 * selection is left to that listener.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.VipTypeBean;

import java.util.List;

public class VipMoneyAdapter extends RecyclerView.Adapter<VipMoneyAdapter.ViewHolder> {

    private Context mContext;
    private List<VipTypeBean> vipList;
    private ItemClickListener mItemClickListener;

    public VipMoneyAdapter(Context context, List<VipTypeBean> users) {
        this.mContext = context;
        this.vipList = users;
        if (users != null && !users.isEmpty())
            vipList.get(0).setSelected(true);
    }

    /**
     * Replacing the list marks no option selected, unlike the constructor.
     */
    public void notifyData(List<VipTypeBean> taskList) {
        this.vipList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pot) {
        View view = View.inflate(mContext, R.layout.vip_money_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VipTypeBean vipConfigModel = vipList.get(position);
        String title = vipConfigModel.getVipRule();

        JLog.d("点击了条目 ---- " + vipConfigModel.isSelected());

        if (vipConfigModel != null) {
            // The enabled state stands for selection here, so the layout's enabled-state styling
            // follows the bean's selected flag.
            holder.mLayout.setEnabled(vipConfigModel.isSelected());
            holder.mTvMonth.setText(title);
            // The strike flag is OR-ed into the existing paint flags, keeping the others; this
            // view's text is not set here.
            holder.mTvFirstMoney.getPaint().setFlags(holder.mTvFirstMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.mTvMoney.setText("￥" + vipConfigModel.getVipPrice());
        }

        // The click passes the position captured at bind time; with no listener set, the click is
        // only tracked.
        holder.root_view.setOnClickListener(view -> {
            JLog.d("点击了条目 ---- " + position);
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvMonth;
        TextView mTvMoney;
        TextView mTvFirstMoney;
        RelativeLayout mLayout;
        FrameLayout root_view;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvMonth = itemView.findViewById(R.id.tv_month);
            mTvMoney = itemView.findViewById(R.id.tv_money);
            mLayout = itemView.findViewById(R.id.id_layout);
            root_view = itemView.findViewById(R.id.root_view);
            mTvFirstMoney = itemView.findViewById(R.id.tv_first_money);
        }
    }
}
