/*
 * Shows up to five selected topics from a list of SelectBean, each as an image loaded through
 * GlideUtils plus a title. setDataList stores the list and picks one of two layouts. One or two
 * items go into closable labels whose close buttons report the tapped index to a
 * SelectTopicOnClick listener. Three or more go into slots inside mTopicRelative, and no click
 * handling is set there.
 */
package com.braveno.vflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.SelectBean;
import com.braveno.vflow.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicView extends LinearLayout {
    @BindView(R.id.label_one_img)
    ImageView mLabelOneImg;
    @BindView(R.id.label_one_text)
    TextView mLabelOneText;

    @BindView(R.id.label_two_img)
    ImageView mLabelTwoImg;
    @BindView(R.id.label_two_text)
    TextView mLabelTwoText;

    @BindView(R.id.relative_layout_one_img)
    ImageView mRelativeLayoutOneImg;
    @BindView(R.id.relative_layout_one_txt)
    TextView mRelativeLayoutOneTxt;

    @BindView(R.id.relative_layout_two_img)
    ImageView mRelativeLayoutTwoImg;
    @BindView(R.id.relative_layout_two_txt)
    TextView mRelativeLayoutTwoTxt;

    @BindView(R.id.relative_layout_three_img)
    ImageView mRelativeLayoutThreeImg;
    @BindView(R.id.relative_layout_three_txt)
    TextView mRelativeLayoutThreeTxt;

    @BindView(R.id.relative_layout_four_img)
    ImageView mRelativeLayoutFourImg;
    @BindView(R.id.relative_layout_four_txt)
    TextView mRelativeLayoutFourTxt;

    @BindView(R.id.relative_layout_five_img)
    ImageView mRelativeLayoutFiveImg;
    @BindView(R.id.relative_layout_five_txt)
    TextView mRelativeLayoutFiveTxt;

    @BindView(R.id.label_one)
    LinearLayout mLabelOne;
    @BindView(R.id.label_two)
    LinearLayout mLabelTwo;
    @BindView(R.id.relative_layout_one)
    LinearLayout mRelativeLayoutOne;
    @BindView(R.id.relative_layout_two)
    LinearLayout mRelativeLayoutTwo;
    @BindView(R.id.relative_layout_three)
    LinearLayout mRelativeLayoutThree;
    @BindView(R.id.relative_layout_four)
    LinearLayout mRelativeLayoutFour;
    @BindView(R.id.relative_layout_five)
    LinearLayout mRelativeLayoutFive;
    @BindView(R.id.label_one_close)
    ImageView mLabelOneClose;
    @BindView(R.id.label_two_close)
    ImageView mLabelTwoClose;

    protected Context mContext;
    @BindView(R.id.topic_relative)
    RelativeLayout mTopicRelative;
    /**
     * Receives close-button taps from the label layout. It may stay null, and then taps only go to
     * SensorsDataAutoTrackHelper.
     */
    private SelectTopicOnClick mSelectTopicOnClick;
    /**
     * Holds the reference last passed to setDataList. It starts as an empty list, which initData
     * would ignore.
     */
    private List<SelectBean> mList = new ArrayList<>();

    public SelectTopicView(Context context) {
        this(context, null);
    }

    public SelectTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_topic_title, this, true);
        // No attributes are read here, so the children keep their layout state until setDataList
        // is called.
        ButterKnife.bind(this, view);

    }

    /**
     * Replacing the list redraws from it at once. A list that ListUtils.isNotEmpty rejects changes
     * nothing, so the previous topics stay visible.
     */
    public void setDataList(List<SelectBean> list) {
        mList = list;
        initData();
    }

    private void initData() {
        if (ListUtils.isNotEmpty(mList)) {
            // Sizes 1 and 2 take the label layout and 3 and above the slot layout. Size 3 is the
            // smallest setMoreView accepts, since it reads indices 0 to 2 without a check.
            if (mList.size() < 3) {
                setLessView();
            } else {
                setMoreView();
            }
        }
    }

    private void setMoreView() {
        mTopicRelative.setVisibility(VISIBLE);
        // Both labels are hidden, so switching from a short list to a long one leaves no label
        // showing.
        mLabelOne.setVisibility(GONE);
        mLabelTwo.setVisibility(GONE);

        mRelativeLayoutOne.setVisibility(VISIBLE);
        mRelativeLayoutTwo.setVisibility(VISIBLE);
        mRelativeLayoutThree.setVisibility(VISIBLE);
        // Slots four and five start hidden and reopen below only when the list is long enough, so
        // a shorter list after a longer one hides them again. Example: after 5 items, a list of 4
        // shows slots one to four and slot five goes back to hidden.
        mRelativeLayoutFour.setVisibility(GONE);
        mRelativeLayoutFive.setVisibility(GONE);

        GlideUtils.getInstance().loadImage(mContext, mRelativeLayoutOneImg, mList.get(0).getImgUrl());
        mRelativeLayoutOneTxt.setText(mList.get(0).getTitle());

        GlideUtils.getInstance().loadImage(mContext, mRelativeLayoutTwoImg, mList.get(1).getImgUrl());
        mRelativeLayoutTwoTxt.setText(mList.get(1).getTitle());

        GlideUtils.getInstance().loadImage(mContext, mRelativeLayoutThreeImg, mList.get(2).getImgUrl());
        mRelativeLayoutThreeTxt.setText(mList.get(2).getTitle());

        if (mList.size() >= 4) {
            mRelativeLayoutFour.setVisibility(VISIBLE);
            GlideUtils.getInstance().loadImage(mContext, mRelativeLayoutFourImg, mList.get(3).getImgUrl());
            mRelativeLayoutFourTxt.setText(mList.get(3).getTitle());
        }
        // Slot five shows for any size of 5 or more. Items past the fifth are never shown.
        if (mList.size() >= 5) {
            mRelativeLayoutFive.setVisibility(VISIBLE);
            GlideUtils.getInstance().loadImage(mContext, mRelativeLayoutFiveImg, mList.get(4).getImgUrl());
            mRelativeLayoutFiveTxt.setText(mList.get(4).getTitle());
        }

    }

    private void setLessView() {
        // The slot group is hidden, so going from three or more items to one or two shows only the
        // labels.
        mTopicRelative.setVisibility(GONE);
        if (mList.size() == 1) {
            mLabelOne.setVisibility(VISIBLE);
            // With one item the second label is hidden, which covers the case where a two-item
            // list came before.
            mLabelTwo.setVisibility(GONE);

            GlideUtils.getInstance().loadImage(mContext, mLabelOneImg, mList.get(0).getImgUrl());
            mLabelOneText.setText(mList.get(0).getTitle());

            // A new listener is set on each call. It reports index 0, the first list item, and
            // then passes the view to SensorsDataAutoTrackHelper.
            mLabelOneClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectTopicOnClick != null) {
                        mSelectTopicOnClick.labelClick(0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (mList.size() == 2) {
            mLabelOne.setVisibility(VISIBLE);
            mLabelTwo.setVisibility(VISIBLE);

            GlideUtils.getInstance().loadImage(mContext, mLabelOneImg, mList.get(0).getImgUrl());
            mLabelOneText.setText(mList.get(0).getTitle());

            GlideUtils.getInstance().loadImage(mContext, mLabelTwoImg, mList.get(1).getImgUrl());
            mLabelTwoText.setText(mList.get(1).getTitle());

            mLabelOneClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectTopicOnClick != null) {
                        mSelectTopicOnClick.labelClick(0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The second close button reports index 1, matching mList.get(1) shown in the second
            // label.
            mLabelTwoClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectTopicOnClick != null) {
                        mSelectTopicOnClick.labelClick(1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * The click handlers read this field only when tapped, so the listener may be set or replaced
     * before or after setDataList. Null turns the callback off.
     */
    public void setTopicOnClick(SelectTopicOnClick selectTopicOnClick) {
        this.mSelectTopicOnClick = selectTopicOnClick;
    }

    /**
     * Callback for label close taps. The index is the position, 0 or 1, in the list given to
     * setDataList.
     */
    public interface SelectTopicOnClick {
        void labelClick(int index);
    }

}
