/*
 * Keeps a layout id per state and creates each state's view on its first show, adding it as a
 * child of this cover; later shows reuse that view. Showing a state makes its view the only
 * visible child and the cover visible, while showContent hides the cover and keeps the children
 * for reuse.
 */
package com.braveno.component.StateControl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * Covers the content with a loading, empty, error or no-network view. Each state shows the
 * layout set for it, or else a plain message (a spinner while loading). A tap on the empty, error
 * or no-network view goes to the {@link OnRetryClickListener} with that state's {@link Type}.
 * {@link #showContent()} takes the cover away.
 */
public class StateView extends FrameLayout {

    private final Map<Type, Integer> mLayouts = new EnumMap<>(Type.class);

    /**
     * Created views, at most one per Type; a state's entry is cleared when its layout changes.
     */
    private final Map<Type, View> mViews = new EnumMap<>(Type.class);

    private OnRetryClickListener mOnRetryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Touches on the cover do not reach the content below.
        setClickable(true);
        // Hidden until a state is shown.
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public void setEmptyView(int layoutRes) {
        setLayout(Type.EEMPTY, layoutRes);
    }

    public void setErrorView(int layoutRes) {
        setLayout(Type.ERROR, layoutRes);
    }

    public void setLoadingView(int layoutRes) {
        setLayout(Type.LOADING, layoutRes);
    }

    public void setNoNetworkView(int layoutRes) {
        setLayout(Type.NONETWORK, layoutRes);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showLoading() {
        show(Type.LOADING);
    }

    public void showEmpty() {
        show(Type.EEMPTY);
    }

    public void showError() {
        show(Type.ERROR);
    }

    public void showNoNetwork() {
        show(Type.NONETWORK);
    }

    private void setLayout(Type type, int layoutRes) {
        mLayouts.put(type, layoutRes);
        // Drops the view made from the old layout so the next show inflates the new one; if that
        // state was showing, the cover stays visible but empty until a show call.
        View old = mViews.remove(type);
        if (old != null) {
            removeView(old);
        }
    }

    private void show(Type type) {
        View view = mViews.get(type);
        if (view == null) {
            view = createView(type);
            mViews.put(type, view);
        }
        // Every other created view is hidden, so only one state shows after switching, e.g. from
        // loading to error.
        for (View stateView : mViews.values()) {
            stateView.setVisibility(stateView == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
    }

    private View createView(final Type type) {
        Integer layoutRes = mLayouts.get(type);
        View view;
        if (layoutRes != null) {
            // attachToRoot false keeps the layout's own layout parameters, built for this
            // FrameLayout, and addView then attaches it.
            view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
            addView(view);
        } else if (type == Type.LOADING) {
            view = new ProgressBar(getContext());
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.parseColor("#666666"));
            // 15 here is in sp, the default unit of setTextSize.
            text.setTextSize(15);
            text.setText(type == Type.EEMPTY ? "暂无数据" : type == Type.ERROR ? "加载失败，点击重试" : "网络不可用，点击重试");
            view = text;
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The loading view takes no retry taps; taps on it are still absorbed by the clickable
        // cover.
        if (type != Type.LOADING) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the view was created
                    // still gets the tap.
                    if (mOnRetryClickListener != null) {
                        mOnRetryClickListener.onRetryClick(v, type);
                    }
                }
            });
        }
        return view;
    }
}
