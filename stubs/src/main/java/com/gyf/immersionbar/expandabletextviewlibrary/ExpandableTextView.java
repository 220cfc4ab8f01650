/*
 * Stand-in for the expandable text view (imported here as
 * com.gyf.immersionbar.expandabletextviewlibrary): a text view that folds long text to four lines
 * ending in an ellipsis, and shows it all or folds it again on a click. A "[text](link)" part of the
 * content is shown as its text.
 */
package com.gyf.immersionbar.expandabletextviewlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.expandabletextviewlibrary.app.StatusType;

public class ExpandableTextView extends TextView {

    private static final int FOLDED_LINES = 4;

    private boolean mExpanded;
    private boolean mNeedRealExpandOrContract = true;
    private OnExpandOrContractClickListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(FOLDED_LINES);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusType asked = mExpanded ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
                if (mNeedRealExpandOrContract) {
                    setExpanded(!mExpanded);
                }
                if (mListener != null) {
                    mListener.onClick(asked);
                }
            }
        });
    }

    /**
     * Shows the content folded.
     */
    public void setContent(String content) {
        setExpanded(false);
        setText(content == null ? "" : content.replaceAll("\\[([^\\]]*)\\]\\([^)]*\\)", "$1"));
    }

    /**
     * The listener hears each click with what it asks for; the view only changes between folded
     * and unfolded when needRealExpandOrContract is true.
     */
    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener, boolean needRealExpandOrContract) {
        mListener = listener;
        mNeedRealExpandOrContract = needRealExpandOrContract;
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }
}
