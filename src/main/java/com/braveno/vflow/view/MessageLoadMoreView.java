/*
 * Load-more footer for the adapter library's lists. It uses one footer layout and points the
 * loading, failed and end states at the same text view.
 */
package com.braveno.vflow.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.braveno.vflow.R;

public class MessageLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.meaasge_foot;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.message_text;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.message_text;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.message_text;
    }
}
