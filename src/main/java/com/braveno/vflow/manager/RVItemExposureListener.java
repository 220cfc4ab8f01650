package com.braveno.vflow.manager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks how much of each vertical RecyclerView item has been on screen and reports each level
 * once per adapter position. checkChildExposeStatus measures every attached child's visible rect
 * and sorts it into full, two-thirds or half exposure. The check methods record the position in
 * the matching list and notify the IOnExposureListener. Fully exposed positions are also queued in
 * mUploadList, which uploadList hands to onUpload only while the list is idle. init must be called
 * first, since it sets mRecyclerView and installs the scroll listener that drives both steps.
 */
public class RVItemExposureListener {
    private RecyclerView mRecyclerView;
    private IOnExposureListener mExposureListener;

    /**
     * Positions stay here until release, so each fires onExposure at most once between releases.
     */
    private ArrayList<Integer> mExposureList = new ArrayList<>();//已经曝光过的列表
    private ArrayList<Integer> mExposureThreeQuartersList = new ArrayList<>();//已经曝光过的列表四分之三
    private ArrayList<Integer> mExposureTwoThirdList = new ArrayList<>();//已经曝光过的列表三分之二
    private ArrayList<Integer> mExposureHalfList = new ArrayList<>();//已经曝光过的列表二分之一
    /**
     * Filled only by full exposures. Entries leave only when onUpload returns true; release does
     * not touch this list.
     */
    private ArrayList<Integer> mUploadList = new ArrayList<>();//要上传的曝光
    /**
     * Starts idle so the uploadList call in init can deliver exposures found before any scroll.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean isEnableExposure = true;//是否使能曝光
    private boolean mCheckChildViewExposure = true;

    private Rect mViewVisible = new Rect();

    public void checkChildExposeStatus() {
        if (!isEnableExposure) {
            return;
        }

        // Only currently attached children are measured, so an item that scrolls past between
        // checks is never reported.
        int length = mRecyclerView.getChildCount();
        if (0 == length) {
            return;
        }
        for (int i = 0; i < length; i++) {
            View view = mRecyclerView.getChildAt(i);
            if (null == view) {
                continue;
            }
            view.getLocalVisibleRect(mViewVisible);
            // Bands are tested from largest to smallest and only the first match runs. For a 300
            // px item, 295 visible px beat 290 and count as full, 250 px beat 300/3*2 = 200 for
            // two-thirds, 160 px beat 150 for half, and 150 px or fewer report nothing.
            if (mViewVisible.height() > view.getHeight() - 10 && mViewVisible.top < mRecyclerView.getBottom()) {
                checkExposure(view);
            } else if (mViewVisible.height() > view.getHeight() / 3 * 2 && mViewVisible.top < mRecyclerView.getBottom()) {
                checkExposureTwoThird(view);

            } else if (mViewVisible.height() > view.getHeight() / 2 && mViewVisible.top < mRecyclerView.getBottom()) {
                checkExposureHalf(view);
            }

        }
    }

    private Boolean checkExposure(View child) {
        // Views without an adapter position yield -1 (RecyclerView.NO_POSITION) and are skipped by
        // the position >= 0 test.
        int position = mRecyclerView.getChildAdapterPosition(child);
        if (position >= 0 && !mExposureList.contains(position)) {
            mExposureList.add(position);
            // A full exposure also marks the two-thirds and half lists without firing their
            // callbacks, so that item never reports those smaller levels later. The three-quarters
            // list is not marked.
            mExposureTwoThirdList.add(position);
            mExposureHalfList.add(position);
            mUploadList.add(position);
            // 自定义 UI 逻辑
            if (null != mExposureListener) {
                mExposureListener.onExposure(position);
            }
            return true;
        }
        return false;
    }


    private Boolean checkExposureThreeQuarters(View child){
        int position = mRecyclerView.getChildAdapterPosition(child);
        if (position >= 0 && !mExposureThreeQuartersList.contains(position)) {
            mExposureThreeQuartersList.add(position);
            // 自定义 UI 逻辑
            if (null != mExposureListener) {
                mExposureListener.onExposureThreeQuarters(position);
            }
            return true;
        }
        return false;
    }

    private Boolean checkExposureTwoThird(View child){
        int position = mRecyclerView.getChildAdapterPosition(child);
        if (position >= 0 && !mExposureTwoThirdList.contains(position)) {
            mExposureTwoThirdList.add(position);
            // 自定义 UI 逻辑
            if (null != mExposureListener) {
                mExposureListener.onExposureTwoThird(position);
            }
            return true;
        }
        return false;
    }

    private Boolean checkExposureHalf(View child){
        int position = mRecyclerView.getChildAdapterPosition(child);
        if (position >= 0 && !mExposureHalfList.contains(position)) {
            mExposureHalfList.add(position);
            // 自定义 UI 逻辑
            if (null != mExposureListener) {
                mExposureListener.onExposureHalf(position);
            }
            return true;
        }
        return false;
    }

    public void uploadList(){
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mUploadList.size() > 0) {
                if (null != mExposureListener) {
                    // The live mUploadList is passed, so a listener that keeps the reference sees
                    // it emptied by the clear below. On false, the positions stay queued and are
                    // offered again at the next idle state.
                    boolean isSuccess = mExposureListener.onUpload(mUploadList);
                    if (isSuccess) {
                        mUploadList.clear();
                    }
                }
            }
        }
    }

    //释放资源
    public void release(){
        // Clears the four seen lists so positions can be reported again; pending entries in
        // mUploadList are kept.
        if(ListUtils.isNotEmpty(mExposureList)){
            mExposureList.clear();
        }

        if(ListUtils.isNotEmpty(mExposureThreeQuartersList)){
            mExposureThreeQuartersList.clear();
        }

        if(ListUtils.isNotEmpty(mExposureTwoThirdList)){
            mExposureTwoThirdList.clear();
        }

        if(ListUtils.isNotEmpty(mExposureHalfList)){
            mExposureHalfList.clear();
        }

    }


    public void init(RecyclerView rv, IOnExposureListener exposureListener) {
        this.mRecyclerView = rv;
        this.mExposureListener = exposureListener;
        // Runs the first check and upload at once, so items already visible are reported without a
        // scroll. A RecyclerView with no children yet reports nothing until it scrolls.
        checkChildExposeStatus();
        uploadList();
        mCheckChildViewExposure = false;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The new state is stored before uploadList runs, so reaching idle flushes the
                // queue, while dragging or settling leaves it queued.
                mScrollState = newState;
                uploadList();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!isEnableExposure) {
                    return;
                }
                // 加速滚动不检查曝光
                if (mScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // While settling, a frame that moves more than 50 px skips the check: dy 80
                    // skips and dy -30 still checks. Items passed over in such frames are not
                    // reported.
                    if (Math.abs(dy) > 50)
                        return;
                }
                checkChildExposeStatus();
            }
        });

    }

    /**
     * onUpload's return value decides whether the queued positions are cleared; the other methods
     * fire once per position and level.
     */
    public interface IOnExposureListener {
        void onExposure(int position);

        void onExposureThreeQuarters(int position);

        void onExposureTwoThird(int position);

        void onExposureHalf(int position);

        Boolean onUpload(List<Integer> uploadList);
    }
}
