/*
 * Shows membership cards as RecyclerView rows, each with a name, a current price with a small
 * currency sign, a struck-through original price and a recommend tag shown when the card's default
 * flag is 1. The constructor marks the first card whose default flag is 1 as selected. Each bind
 * enables the row layout only when its card is selected, so selection state lives in the
 * MemberCard objects rather than in the adapter. A click reports only its position to the optional
 * ItemClickListener; the adapter never changes selection itself, so any change has to be made on
 * the cards by the caller and redrawn with notifyData.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MemberCard;
import com.braveno.vflow.util.StringUtil;

import java.util.List;

public class NewVipMoneyAdapter extends RecyclerView.Adapter<NewVipMoneyAdapter.ViewHolder> {

    private List<MemberCard> vipList;

    private Context mContext;

    private ItemClickListener mItemClickListener;

    /**
     * Only the first card with default flag 1 is selected; cards after it keep whatever select
     * flag they already had. A null list is stored unchanged, and getItemCount reads its size, so
     * a list has to be in place before the RecyclerView asks for items.
     */
    public NewVipMoneyAdapter(Context context, List<MemberCard> tasks) {

        mContext = context;
        vipList = tasks;
        if (tasks != null && !tasks.isEmpty()) {
            for (MemberCard memberCard : vipList) {
                if (memberCard.getDefaultMemberCard() == 1) {
                    memberCard.setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row; unlike the constructor it does not
     * preselect the default card, so selection comes only from the flags already on the given
     * cards.
     */
    public void notifyData(List<MemberCard> tasks) {
        vipList = tasks;
        notifyDataSetChanged();
    }

    @Override
    public NewVipMoneyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ parameters on the row's root in XML are not
        // resolved against the RecyclerView.
        View view = View.inflate(mContext, R.layout.vip_money_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NewVipMoneyAdapter.ViewHolder holder, int position) {

        // Captured for the click lambda; it is the position at bind time, so it only stays correct
        // while the row is rebound after items move.
        final int finalPosition = position;
        MemberCard vipConfigModel = vipList.get(position);
        String title = vipConfigModel.getCardName();

        JLog.d("点击了条目 ---- " + vipConfigModel.isSelect());

        if (vipConfigModel != null) {
            if(vipConfigModel.getDefaultMemberCard() == 1){
                holder.mRecommendText.setVisibility(View.VISIBLE);
            } else{
                holder.mRecommendText.setVisibility(View.GONE);
            }
            // The enabled state of the row layout stands for selection, so selected and unselected
            // styling comes from how that layout reacts to being enabled.
            holder.mLayout.setEnabled(vipConfigModel.isSelect());
            holder.mTvMonth.setText(title);

            // setFlags replaces every paint flag with strike-through alone rather than adding it
            // to the existing flags.
            holder.mTvFirstMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The currency sign is wrapped in three nested small tags so it renders well below the
            // amount's size; the amount itself is the true price formatted by StringUtil.
            holder.mTvMoney.setText(Html.fromHtml("<small><small><small>￥</small></small></small>" + StringUtil.getRedMoneyShow(vipConfigModel.getTruePrice().getPrice())));
            holder.mTvFirstMoney.setText("￥" + StringUtil.getRedMoneyShow(vipConfigModel.getTruePrice().getOriginalPrice()));
        }

        // The listener sits on the root frame, not on the enable-toggled layout, so taps are
        // reported for unselected cards as well.
        holder.root_view.setOnClickListener(view -> {

            JLog.d("点击了条目 ---- " + finalPosition);

            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(finalPosition);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvMonth;
        TextView mTvMoney;
        TextView mRecommendText;
        RelativeLayout mLayout;
        FrameLayout root_view;
        TextView mTvFirstMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvMonth = itemView.findViewById(R.id.tv_month);
            mTvMoney = itemView.findViewById(R.id.tv_money);
            mRecommendText = itemView.findViewById(R.id.recommend_text);
            mLayout = itemView.findViewById(R.id.id_layout);
            root_view = itemView.findViewById(R.id.root_view);
            mTvFirstMoney = itemView.findViewById(R.id.tv_first_money);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
