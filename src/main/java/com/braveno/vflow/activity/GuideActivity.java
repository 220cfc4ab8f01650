/*
 * Runs a first-launch image carousel. Two drawables are wrapped in ImageViews, repeated until
 * there are four pages, and shown in a ViewPager with one dot per drawable. A UiHandler advances
 * the pager one page every TIME_ONCE ms. Touching the pager pauses that timer, and lifting the
 * finger restarts it. onPageSelected maps the page position onto the dots and, on the last
 * drawable, swaps the skip link for the finish button. Both buttons lead to next(), which stores
 * the guide flag and opens MainActivity, and onDestroy drops any queued timer messages.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.braveno.utils.SPUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.GuidePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so the nested UiHandler can reschedule itself through it; each initView replaces it
     * with a handler bound to the newest activity.
     */
    private static UiHandler mHandler;
    public static final int MSG_MOVE = 100;
    /**
     * Auto-advance delay in milliseconds, used for the first post, for each repost and after every
     * touch release.
     */
    public static final int TIME_ONCE = 5000;

    // 将小圆点的图片用数组表示
    private ImageView[] mImageViewArray;
    // 定义ViewPager对象
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.indicatorLl)
    LinearLayout mViewGroup;

    @BindView(R.id.view_pager_button)
    TextView mButton;
    // 新建ImageView对象
    private ImageView mImageView;
    /**
     * Source drawables. Its length, not the page count, sizes the dot array and the modulo in
     * onPageSelected.
     */
    private int[] mImageIdArray;
    // 定义一个ImageView的List是为了后面ViewPager滑动时调用
    private List<View> mViewList;


    @BindView(R.id.skip)
    LinearLayout skip;

    @Override
    protected int getLayoutResId() {
        hideBottomUIMenu();
        return R.layout.activity_guide;
    }

    //隐藏虚拟按键
    protected void hideBottomUIMenu() {
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Replaces the whole systemUiVisibility value of the window attributes with only the
        // hide-navigation flag.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        _window.setAttributes(params);
    }

    @OnClick({R.id.view_pager_button, R.id.skip})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_pager_button:
            case R.id.skip:
                next();
                break;
        }
    }

    private void next() {
        // Writes false under "key_is_guide". The finish() call then removes this screen, so Back
        // from MainActivity does not return to the guide.
        SPUtils.put("key_is_guide", false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        // Must exist before initViewpager runs, because that method posts the first MSG_MOVE
        // through it.
        mHandler = new UiHandler(this);
        initViewpager();
        initViewPagerTag();
    }

    private void initViewPagerTag() {
        // The dots are built after the pager and its listener, so onPageSelected can fire while
        // this array is still null, which is why it has a null check.
        mImageViewArray = new ImageView[mImageIdArray.length];
        for (int i = 0; i < mImageIdArray.length; i++) {
            mImageView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 5 on each side of every dot.
            params.setMargins(5, 0, 5, 0);
            mImageView.setLayoutParams(params);
            mImageViewArray[i] = mImageView;
            // Only the first dot starts focused, matching the start page chosen in initViewpager.
            if (i == 0) {
                mImageViewArray[i].setBackgroundResource(R.drawable.guide_indicator_focused);
            } else {
                mImageViewArray[i].setBackgroundResource(R.drawable.guide_indicator_normal);
            }

            mViewGroup.addView(mImageViewArray[i]);
        }
    }

    /**
     * 用viewpager展示广告信息
     */
    private void initViewpager() {

        mImageIdArray = new int[]{R.drawable.guide_one, R.drawable.guide_two};
        mViewList = new ArrayList<>();
        initImageViews(mImageIdArray);
        mViewPager.setAdapter(new GuidePagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(this);
        if (mViewList.size() > 1) { // 多于1，才会循环跳转
            // Starts deep in the position range, at a multiple of the page count, so the user can
            // also swipe backwards. With four pages, 16383 / 4 * 4 = 16380, and 16380 % 2 = 0
            // selects the first dot.
            int currentItem = 16383 / mViewList.size() * mViewList.size();
            mViewPager.setCurrentItem(currentItem, false);
        }
        // Starts the auto-advance cycle. UiHandler reposts after each move, so this single post
        // keeps it running.
        mHandler.sendEmptyMessageDelayed(MSG_MOVE, TIME_ONCE);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Pressing cancels the pending advance so the page cannot jump in the middle
                    // of a drag.
                    case MotionEvent.ACTION_DOWN:
                        //停止广告的自动轮播
                        mHandler.removeMessages(MSG_MOVE);
                        break;
                    // Releasing starts a fresh full TIME_ONCE delay rather than resuming the old
                    // one.
                    case MotionEvent.ACTION_UP:
                        //恢复自动轮播
                        mHandler.sendEmptyMessageDelayed(MSG_MOVE, TIME_ONCE);
                        break;
                    default:
                        break;
                }
                // Returns false so the ViewPager still receives the events and handles the swipe
                // itself.
                return false;
            }
        });
    }

    /**
     * 初始化几个广告条目
     */
    private void initImageViews(int[] adArray) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < adArray.length; i++) {
            // 这里实例化一个ImageView
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mImageIdArray[i]);
            mViewList.add(imageView);
        }
        // Recurses with the same array until the list holds at least four views. With two
        // drawables, the first pass gives 2 views and one recursion gives 4. A single drawable is
        // never repeated.
        if (mViewList.size() > 1 && mViewList.size() < 4) { // 如果广告的条目小于4个，就多加几次，至少几个条目的时候轮播
            initImageViews(adArray);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mImageViewArray == null) {
            return;
        }
        // position % mImageViewArray.length 是当前的条目
        position = position % mImageViewArray.length;
        // 这里对Viewpager的当前位置做了控制
        for (int j = 0; j < mImageViewArray.length; j++) {
            mImageViewArray[position].setBackgroundResource(R.drawable.guide_indicator_focused);
            if (position != j) {
                mImageViewArray[j].setBackgroundResource(R.drawable.guide_indicator_normal);
            }
        }
        // The last drawable's dot (index 1 for two drawables) shows the finish button and hides
        // skip, and every other index reverses that. Because positions wrap through the modulo,
        // this recurs on each cycle.
        if (position == mImageViewArray.length - 1) {
            mButton.setVisibility(View.VISIBLE);
            skip.setVisibility(View.GONE);
        } else {
            mButton.setVisibility(View.GONE);
            skip.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed activity alive; once
     * the reference is cleared, a message does nothing.
     */
    static class UiHandler extends Handler {
        WeakReference<GuideActivity> mWeakReference;

        public UiHandler(GuideActivity activity) {
            super();
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GuideActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_MOVE:
                    activity.mViewPager.setCurrentItem(activity.mViewPager.getCurrentItem() + 1);
                    // Reposts through the static handler, so the cycle continues until a touch or
                    // onDestroy removes the pending message.
                    mHandler.sendEmptyMessageDelayed(MSG_MOVE, TIME_ONCE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every queued callback and message, so this stops the auto-advance
        // cycle entirely.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
