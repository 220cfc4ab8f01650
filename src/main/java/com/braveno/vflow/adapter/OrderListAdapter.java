/*
 * Binds order history rows for two kinds of order, chosen by the type given at construction: type
 * 1 uses the membership name and a membership placeholder icon, any other type uses the welfare
 * name and another placeholder. Labels and buttons are switched by pay status 0, 1 or 2. Status 2
 * with seconds left starts a per-row CountDownTimer that shows mm:ss and writes the remaining
 * seconds back into the order item. Timers are kept on the view holder, so a rebind cancels the
 * previous one, and also in a SparseArray, so the owner can stop them all through cancelAllTimers.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.OrderListBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean, OrderListAdapter.ClockViewHolder> {

    private int mType;
    /**
     * Keyed by the hash code of the row's time TextView, so a recycled row overwrites its own
     * earlier entry rather than adding a new one on each bind.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public OrderListAdapter(Context context, int type) {
        super(R.layout.order_history_item);
        mType = type;
        mContext = context;
    }

    /**
     * Holder subclass that carries the row's running timer; the adapter's generic parameter names
     * this class, so the library builds holders of it.
     */
    static class ClockViewHolder extends BaseViewHolder {

        CountDownTimer countDownTimer;

        public ClockViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void convert(ClockViewHolder holder, OrderListBean item) {


        // Registers child clicks for the cancel, view-order and pay buttons; the owner handles
        // them through the library's item child click listener.
        holder.addOnClickListener(R.id.tv_cancel_order)
                .addOnClickListener(R.id.tv_look_order)
                .addOnClickListener(R.id.layout_go_pay);


        final TextView tvTime = holder.getView(R.id.tv_order_time);

        final LinearLayout layoutTime = holder.getView(R.id.layout_go_pay);

        final TextView tv_cancel = holder.getView(R.id.tv_cancel);

        final TextView tv_cancel_order = holder.getView(R.id.tv_cancel_order);

        final TextView tv_look_order = holder.getView(R.id.tv_look_order);

        final LinearLayout layout_pay_time = holder.getView(R.id.layout_pay_time);


        //防止报错
        if (tvTime == null) {
            return;
        }

        // Both branches show the quantity; they differ only in the name field and the placeholder
        // drawable.
        if (mType == 1) {
            holder.setText(R.id.tv_app_name, item.getVipName());
            String buyTime = String.valueOf(item.getQuantity());
            holder.setText(R.id.tv_buy_num, buyTime);
            GlideUtils.getInstance().loadImage(mContext, (ImageView) holder.getView(R.id.iv_icon), item.getIconUrl(), R.drawable.icon_vip_order);
        } else {
            holder.setText(R.id.tv_app_name, item.getWelfareName());
            GlideUtils.getInstance().loadImage(mContext, (ImageView) holder.getView(R.id.iv_icon), item.getIconUrl(), R.drawable.index_icon);
            holder.setText(R.id.tv_buy_num, String.valueOf(item.getQuantity()));
        }

        // The pay amount is appended after the currency sign as it is, without going through
        // StringUtil formatting.
        holder.setText(R.id.tv_pay_money, "￥" + item.getPayAmount());

        holder.setText(R.id.tv_order_num, item.getOrderNo());

        holder.setText(R.id.tv_apply_time, StringUtil.timeStamp2Date(item.getCreateTime()));

        // Stops the timer left from this row's previous item before the status branches decide
        // whether to start a new one; otherwise a recycled row would have two timers writing into
        // the same time label.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        // Status 0 hides every action and the pay-time row and shows only the cancelled label.
        if (item.getPayStatus() == 0) {
            tv_cancel.setText("已取消");

            layoutTime.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_look_order.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            layout_pay_time.setVisibility(View.GONE);

        } else if (item.getPayStatus() == 1) {

            // Status 1 shows the pay time; type 1 orders end with the completed label, while other
            // types offer the view-order button instead.
            layoutTime.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            layout_pay_time.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_pay_time, StringUtil.timeStamp2Date(item.getPayTime()));
            if(mType == 1){
                tv_cancel.setText("已完成");
                tv_cancel.setVisibility(View.VISIBLE);
                tv_look_order.setVisibility(View.GONE);
            } else{
                tv_cancel.setVisibility(View.GONE);
                tv_look_order.setVisibility(View.VISIBLE);
            }


        } else if (item.getPayStatus() == 2) {
            JLog.d("订单列表 ------ " + holder.getAdapterPosition());
            // Remaining seconds from the item are converted to milliseconds; the 1000L literal
            // keeps the product in long arithmetic, so 900 seconds gives 900000 ms.
            long betweenDate = item.getCloseSecond() * 1000L;
            if (betweenDate > 0) {
                layoutTime.setVisibility(View.VISIBLE);
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_look_order.setVisibility(View.GONE);
                // Ticks once a second over the remaining time; onTick stores the seconds left in
                // the item, so a later bind of the same item resumes from that point instead of
                // from the original value.
                holder.countDownTimer = new CountDownTimer(betweenDate, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {


                        item.setCloseSecond(millisUntilFinished / 1000);
                        // Taking the seconds modulo 3600 drops whole hours so only minutes and
                        // seconds show: 3725 seconds left gives 125, which prints as 02:05.
                        int time = (int) (millisUntilFinished / 1000 % 3600);
                        int min = time / 60;
                        int sec = time % 60;
                        StringBuffer sBuffer = new StringBuffer();
                        sBuffer.append(addZeroPrefix(min)).append(":").append(addZeroPrefix(sec));
                        tvTime.setText(sBuffer.toString());
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the row switches to the processing label in the
                        // view only; the item's pay status stays 2.
                        layoutTime.setVisibility(View.GONE);
                        tv_cancel.setVisibility(View.VISIBLE);
                        tv_look_order.setVisibility(View.GONE);
                        tv_cancel_order.setVisibility(View.GONE);
                        tv_cancel.setText("处理中");

                    }
                }.start();
                // Stored so that cancelAllTimers can reach timers on rows that are no longer
                // bound.
                countDownMap.put(tvTime.hashCode(), holder.countDownTimer);
            } else {
                // Status 2 with no seconds left shows the processing label without starting a
                // timer.
                tv_cancel.setText("处理中");
                layoutTime.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_look_order.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);
            }
            // The pay-time row is hidden for both status-2 outcomes.
            layout_pay_time.setVisibility(View.GONE);
        }
    }

    private String addZeroPrefix(int count) {
        // Pads to two digits, so 5 becomes 05; 10 and above print unchanged.
        return count >= 10 ? String.valueOf(count) : ("0" + count);
    }

    /**
     * 清空所有计时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        // Cancels every timer in the map but keeps the entries; calling cancel again on an already
        // cancelled CountDownTimer has no effect.
        final int length = countDownMap.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
}
