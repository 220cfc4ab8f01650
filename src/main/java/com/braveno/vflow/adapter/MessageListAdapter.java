package com.braveno.vflow.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.xrichtext.XRichText;
import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil;
import com.braveno.utils.TimeUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MessageBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RadiuImageView;
import com.braveno.vflow.view.RoundedImageView;

import java.util.Date;

/**
 * Binds each MessageBean to a message_item row. The type given at construction picks the leading
 * icon for every row.
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder> {

    private SparseArray<CountDownTimer> countDownMap;
    private int mType = 0;


    public MessageListAdapter(Context context, int type) {
        super(R.layout.message_item);
        countDownMap = new SparseArray<>();
        mType = type;
        mContext = context;


    }

    @Override
    protected void convert(final BaseViewHolder holder, final MessageBean messageBean) {

        TextView messageTitle = (TextView) holder.getView(R.id.message_title);
        final RoundedImageView ivIcon = (RoundedImageView) holder.getView(R.id.iv_icon);
        final XRichText messageContent = (XRichText) holder.getView(R.id.message_content);

        TextView messageTime = (TextView) holder.getView(R.id.message_time);
        RadiuImageView messageImg = (RadiuImageView) holder.getView(R.id.message_img);
        ImageView messagePointImg = (ImageView) holder.getView(R.id.message_point_img);

        // Taps on the content go to the adapter's item-child click listener, not the row click.
        holder.addOnClickListener(R.id.message_content);

        //设置第一个Item的paddingTop为16dp
        if (holder.getAdapterPosition() == 0) {
            RelativeLayout layout = (RelativeLayout) holder.getView(R.id.layout);
            layout.setPadding(0, SADisplayUtil.dip2px(mContext,16), 0, 0);
        }

        // A readStatus of 0 marks the message unread and shows the dot. Any other value hides it.
        if(messageBean.getReadStatus()==0){
            messagePointImg.setVisibility(View.VISIBLE);
        }else{
            messagePointImg.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(messageBean.getMessageTitle())) {
            messageTitle.setText(messageBean.getMessageTitle());
            messageTitle.setVisibility(View.VISIBLE);
        } else {
            messageTitle.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(messageBean.getMessageContent())) {
            messageContent.text(messageBean.getMessageContent());
            messageContent.setVisibility(View.VISIBLE);
        } else {
            messageContent.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(messageBean.getMessageImgUrl())) {
            GlideUtils.getInstance().loadImage(mContext, messageImg, messageBean.getMessageImgUrl());
            messageImg.setVisibility(View.VISIBLE);
        } else {
            messageImg.setVisibility(View.GONE);
        }
        // createTime must be a decimal string of milliseconds since the epoch. Long.parseLong
        // throws NumberFormatException on null or non-numeric text.
        messageTime.setText(TimeUtils.date2String(new Date(Long.parseLong(messageBean.getCreateTime()))));
        // Type 1 uses the action icon. Every other type falls back to the plain message icon.
        if (mType == 1) {
            ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.message_action_img));
        } else {
            ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.message_icon));
        }

    }
}
