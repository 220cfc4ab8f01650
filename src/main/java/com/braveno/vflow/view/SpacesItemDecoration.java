package com.braveno.vflow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap of the given size in dp between the items of a list, across the list's direction of
 * scrolling: left of each item but the first in a horizontal list, above it in a vertical one.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpaceDp;

    public SpacesItemDecoration(int spaceDp) {
        mSpaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        int space = Math.round(mSpaceDp * view.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
            outRect.top = space;
        } else {
            outRect.left = space;
        }
    }
}
