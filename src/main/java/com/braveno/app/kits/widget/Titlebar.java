/*
 * Wraps an inflated Toolbar layout in an AppBarLayout and installs it as the hosting
 * AppCompatActivity's support action bar. The default title is hidden in favour of a custom title
 * view, a left back image and a close text. initView runs once from the constructor: it inflates
 * the layout, injects the toolbar, sets up elevation, reads android:title and wires the click
 * handlers. Back clicks call the activity's onBackPressed unless replaced by
 * setBackBtnClickListener. The close view calls the ICloseListener or, after setRightBtn, a plain
 * click listener, and clicks are also reported to the Sensors Data tracker.
 */
package com.braveno.app.kits.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.R;
import com.braveno.app.kits.util.StringUtils;
import com.braveno.utils.log.JLog;

/**
 * 标题栏
 */

public class Titlebar extends AppBarLayout {

    private Toolbar mToolbar;

    private TextView mCloseTv;

    private ImageView ivLeft;

    private TextView tvTitle;

    private String mTitle = "";

    private ActionBar mActionBar;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);

    }

    /**
     * Updates both the view and mTitle, so getTitle and setToolbarTitleCenter see the same string.
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(int title) {
        this.setTitle(getContext().getString(title));
    }

    public Toolbar getToolbar(){
        return this.mToolbar;
    }


    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.kits_layout_titlebar, this);
        mToolbar = (Toolbar) view.findViewById(R.id.kits_toolbar);
        mCloseTv = (TextView) view.findViewById(R.id.kits_toolbar_close);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        injectToolbar(context, mToolbar);
        // On API 21 and up, a zero elevation plus the kits_appbar_always_elevated state list
        // animator controls the shadow; older versions get a separate bottom line layout inflated
        // into this bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //用 StateListAnimator 处理 elevation
            this.setElevation(0);
            this.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.kits_appbar_always_elevated));
        } else { //对于低版本的直接显示一条线
            LayoutInflater.from(context).inflate(R.layout.kits_titlebar_bottom, this);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.kits_TitleBar);
        // A missing android:title leaves mTitle null, and the empty check then turns it into an
        // empty title view.
        mTitle = ta.getString(R.styleable.kits_TitleBar_android_title);
        if (StringUtils.isEmpty(mTitle)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(mTitle);
        }
        mToolbar.getChildAt(0);


        // Reads the closeListener field at click time, so it needs setCloseListener to have run
        // first; setRightBtn swaps this handler out.
        mCloseTv.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeListener.onClose();
                                            //统计点击事件
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    }
        );

        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only AppCompatActivity hosts are sent back; other contexts just record the
                // click.
                if (context instanceof AppCompatActivity) {
                    ((AppCompatActivity)context).onBackPressed();
                }
                //统计点击事件
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ta.recycle();

    }


    /**
     * Centres the first toolbar child TextView whose text equals mTitle, using wrap-content width,
     * full height and centre gravity; when no child matches, nothing changes.
     */
    public void setToolbarTitleCenter() {
        for (int i = 0; i < mToolbar.getChildCount(); i++) {
            View child = mToolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView title = (TextView) child;
                if (title.getText().equals(mTitle)) {
                    title.setGravity(Gravity.CENTER);
                    //设置title居中
                    Toolbar.LayoutParams p = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    p.gravity = Gravity.CENTER;
                    title.setLayoutParams(p);
                    break;
                }
            }
        }
    }



    /**
     * 注入 toolbar
     * @param context
     * @param toolbar
     */
    private void injectToolbar(final Context context, Toolbar toolbar) {
        //强转获得 toolbar
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).setSupportActionBar(toolbar);
            // setSupportActionBar was just called, so this returns the wrapper for this toolbar;
            // home-as-up shows the navigation icon, while the built-in title is turned off in
            // favour of tvTitle.
            mActionBar = ((AppCompatActivity) context).getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);

            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppCompatActivity) context).onBackPressed();
                    //统计点击
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (this.isInEditMode()) {
            // the code below will throw exception in edit mode, skip it
        } else {
            // Outside an AppCompatActivity and outside the layout editor there is no action bar,
            // so the toolbar gets no navigation handler and only an error is logged.
            JLog.e("couldn't inject this class:" + context.toString());
        }
    }


    /**
     * Replaces the onBackPressed handler set in initView.
     */
    public void setBackBtnClickListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setBackBtnVisibility(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    /**
     * Shows the close view with the given text and click action instead of the close listener.
     */
    public void setRightBtn(String text, View.OnClickListener listener) {
        mCloseTv.setText(text);
        mCloseTv.setVisibility(VISIBLE);
        mCloseTv.setOnClickListener(listener);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the bar frees its layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Showing the close view is tied to supplying a listener, which the click handler from
     * initView needs.
     */
    public void setCloseListener(ICloseListener closeListener) {
        mCloseTv.setVisibility(VISIBLE);
        this.closeListener = closeListener;
    }

    private ICloseListener closeListener;

    /**
     * 关闭监听器
     */
    public interface ICloseListener {
        void onClose();
    }

}
