/*
 * Tracks items of a horizontal RecyclerView with a single exposure level: an item counts once
 * nearly its full width is visible. Each adapter position is reported once through onExposure and
 * queued, and the queue goes to onUpload when the scroll state is idle, then is cleared only if
 * onUpload returns true. init must come first: it sets the RecyclerView, runs an initial check and
 * upload, and installs the scroll listener.
 */
package com.braveno.vflow.manager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class RVItemHorizontalExposureListener {
    private RecyclerView mRecyclerView;
    private IOnExposureListener mExposureListener;

    private ArrayList<Integer> mExposureList = new ArrayList<>();//已经曝光过的列表
    private ArrayList<Integer> mUploadList = new ArrayList<>();//要上传的曝光
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean isEnableExposure = true;//是否使能曝光
    private boolean mCheckChildViewExposure = true;

    private Rect mViewVisible = new Rect();

    public void checkChildExposeStatus() {
        if (!isEnableExposure) {
            return;
        }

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
            // The 20 px slack means a 200 px wide item counts once more than 180 px is visible, so
            // 185 counts and 180 does not.
            if (mViewVisible.width() > view.getWidth() - 20 && mViewVisible.left < mRecyclerView.getRight()) {
                checkExposure(view);
            }
        }
    }

    private Boolean checkExposure(View child) {
        // A -1 (no adapter position) is skipped. Any other position enters both lists once and is
        // not reported again until release.
        int position = mRecyclerView.getChildAdapterPosition(child);
        if (position >= 0 && !mExposureList.contains(position)) {
            mExposureList.add(position);
            mUploadList.add(position);
            // 自定义 UI 逻辑
            if (null != mExposureListener) {
                mExposureListener.onExposure(position);
            }
            return true;
        }
        return false;
    }

    /**
     * Private here, so uploads happen only from init and from scroll-state changes.
     */
    private void uploadList() {
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mUploadList.size() > 0) {
                if (null != mExposureListener) {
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
        // Only the seen list is cleared; positions still queued in mUploadList remain for the next
        // upload.
        if(ListUtils.isNotEmpty(mExposureList)){
            mExposureList.clear();
        }

    }


    public void init(RecyclerView rv, IOnExposureListener exposureListener) {
        this.mRecyclerView = rv;
        this.mExposureListener = exposureListener;
        checkChildExposeStatus();
        uploadList();
        mCheckChildViewExposure = false;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The new state is stored before uploadList runs, so only a change to idle sends
                // the queue.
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
                    // While settling, a frame with |dx| over 50 px skips the check: dx -70 skips
                    // and dx 40 checks.
                    if (Math.abs(dx) > 50)
                        return;
                }
                checkChildExposeStatus();
            }
        });

    }

    public interface IOnExposureListener {
        void onExposure(int position);

        Boolean onUpload(List<Integer> uploadList);
    }
}
