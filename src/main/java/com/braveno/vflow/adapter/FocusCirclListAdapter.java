/*
 * Binds each FollowUserBean to one row of the focus_circle_item layout, showing the avatar,
 * nickname, a follow button, a follower count and an expandable intro. Taps on the follow button
 * reach the adapter's item-child-click listener, so the follow action is handled by whoever sets
 * that listener. While binding, the bean's select flag is rewritten from its follow type, so the
 * flag and the button's selected state agree after each bind.
 */
package com.braveno.vflow.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.expandabletextviewlibrary.ExpandableTextView;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.FollowUserBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;

public class FocusCirclListAdapter extends BaseQuickAdapter<FollowUserBean, BaseViewHolder> {

    private int mType;
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * The context goes into the base adapter's mContext field, which the Glide call in convert
     * reads.
     */
    public FocusCirclListAdapter(Context context, int type) {
        super(R.layout.focus_circle_item);
        this.mType = type;
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUserBean item) {

        // Registering the follow button as a child-click view sends its taps to the
        // item-child-click listener instead of the row click.
        helper.addOnClickListener(R.id.followed);
        ImageView mUserHead = helper.getView(R.id.iv_user_head);
        TextView mFollowed = helper.getView(R.id.followed);
        ExpandableTextView mExpandableTextView = helper.getView(R.id.user_info);
        // 头像
        GlideUtils.getInstance().loadImage(mContext, mUserHead, item.getAvatar(), R.drawable.app_logo);
        // 姓名
        helper.setText(R.id.tv_user_name, item.getNickname());
        // A null follow type runs neither branch, so the button keeps whatever state and text the
        // recycled row last had.
        if (item.getFollowType() != null) {
            // Follow type 1 marks the button selected and shows 已关注; any other non-null value
            // clears the selection and shows +关注.
            if (item.getFollowType() == 1) {
                item.setSelect(true);
                mFollowed.setSelected(true);
                mFollowed.setText("已关注");
            } else {
                item.setSelect(false);
                mFollowed.setSelected(false);
                mFollowed.setText("+关注");
            }
        }
        // 关注人数
        if (item.getFollowCount() != null) {
            // The count and the intro are cleared when data is absent, so a reused row does not
            // keep its earlier text.
            String followCount = StringUtil.getFormat(item.getFollowCount()) + "个关注";
            helper.setText(R.id.followed_number, followCount);
        } else {
            helper.setText(R.id.followed_number, "");
        }
        // 简介
        if (StringUtil.isNotEmpty(item.getArticleContent())) {
            mExpandableTextView.setContent(item.getArticleContent());
        } else {
            mExpandableTextView.setContent("");
        }
    }


}
