/*
 * Builds a single settings-style row from an inflated layout: an optional left icon, a main label,
 * a right-hand text, an optional right arrow and a bottom divider. Only the two-argument
 * constructor inflates the layout and applies the kits_LineItemView attributes. The setters change
 * the right text at runtime and rely on the views that constructor found.
 */
package com.braveno.app.kits.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braveno.app.kits.R;

/**
 * 标题+二级文案+右箭头
 */
public class LineItemView extends LinearLayout {

    private View bottomLine;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;

    private TextView mMaintTv;
    private TextView mRightTv;
    public LineItemView(Context context) {
        super(context, null);
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout's children directly to this vertical
        // LinearLayout and returns this, so the lookups below search this view.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.kits_layout_line_item, this);
        mMaintTv = ((TextView)itemView.findViewById(R.id.tv_main));
        mRightTv = ((TextView)itemView.findViewById(R.id.tv_right));
        bottomLine = itemView.findViewById(R.id.v_bottom_line);
        mLeftIcon = (ImageView) itemView.findViewById(R.id.iv_left_icon);
        mRightIcon = (ImageView) itemView.findViewById(R.id.iv_right_icon);

        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.kits_LineItemView);
        mMaintTv.setText(ta.getString(R.styleable.kits_LineItemView_kits_mainText));
        mRightTv.setHint(ta.getText(R.styleable.kits_LineItemView_kits_rightText));
        // The divider is shown unless kits_showBottomLine is set to false.
        bottomLine.setVisibility(ta.getBoolean(R.styleable.kits_LineItemView_kits_showBottomLine,true)? View.VISIBLE:View.GONE);


        // -1 is the default for a missing kits_leftIcon, so a real drawable id shows the icon and
        // its absence hides it.
        int isLeftIcon = ta.getResourceId(R.styleable.kits_LineItemView_kits_leftIcon, -1);
        if(isLeftIcon != -1){
            mLeftIcon.setVisibility(VISIBLE);
            mLeftIcon.setImageResource(isLeftIcon);
        }else{
            mLeftIcon.setVisibility(GONE);
        }

        // This only switches the arrow on; when the attribute is false or absent, the arrow keeps
        // whatever visibility the layout gave it.
        boolean isShowRihgtArrow = ta.getBoolean(R.styleable.kits_LineItemView_kits_showRightArrow, false);
        if(isShowRihgtArrow){
            mRightIcon.setVisibility(VISIBLE);
        }


        // 默认右侧隐藏，有内容时才显示
        String rightText = mRightTv.getText().toString();
        // kits_rightText went into the hint, not the text, so this checks only text from the
        // layout; when that is empty the right view stays GONE, hint included, until setRightText
        // is called.
        if (rightText.length()>0){
            mRightTv.setVisibility(View.VISIBLE);
        }else{
            mRightTv.setVisibility(View.GONE);
        }

        ta.recycle();
    }


    public void setMaintTv() {
    }

    /**
     * Forces the right view visible, since the constructor may have hidden it, and then sets the
     * text; an empty string still leaves it visible.
     */
    public void setRightText(String text) {
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setText(text);
    }

    public void setRightTextColor(int color) {
        mRightTv.setTextColor(color);
    }
}
