/*
 * Inflates a digit keypad with keys 0 to 9 and a delete key, and routes every key press through
 * one internal click listener. That listener logs the key id, forwards the pressed view to the
 * external listener installed by setKeyClickListener, and reports the click to the Sensors Data
 * tracker. With no external listener set, presses are only logged and tracked.
 */
package com.braveno.app.kits.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.R;
import com.braveno.utils.log.JLog;

public class PasswordKeyboardView extends RelativeLayout {
    private View.OnClickListener mKeyClickLisetener;

    public PasswordKeyboardView(Context context) {
        // Only this constructor anchors content to the bottom; the XML constructor leaves the
        // RelativeLayout gravity at its default.
        this(context, null);
        setGravity(Gravity.BOTTOM);
    }

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View contentView = LayoutInflater.from(context).inflate(R.layout.kits_layout_safe_pwd_input,this);

        // mOnClickListener is a field initializer, so it is already assigned when this constructor
        // body runs after super().
        contentView.findViewById(R.id.tv_0).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_1).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_2).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_3).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_4).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_5).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_6).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_7).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_8).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_9).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.iv_delete).setOnClickListener(mOnClickListener);
    }
    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            JLog.d( "clickId=" + v.getId());
            if (mKeyClickLisetener != null){
                mKeyClickLisetener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Holds a single listener; a later call replaces the previous one, and null disconnects it.
     */
    public void setKeyClickListener(OnClickListener clickListener){
        mKeyClickLisetener = clickListener;
    }
}
