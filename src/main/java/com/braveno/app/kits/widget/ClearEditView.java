package com.braveno.app.kits.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An input field with a clear button at its end, shown while the field is enabled, focused and
 * not empty. A tap on the button empties the field and tells the {@link OnClearClickListener}.
 * The button is the end drawable given in the layout, or the platform's clear icon.
 */
public class ClearEditView extends AppCompatEditText {

    private Drawable mClearDrawable;

    private OnClearClickListener mClearClickListener;

    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable end = getCompoundDrawables()[2];
        mClearDrawable = end != null ? end : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearButton();
    }

    public void setClearClickListener(OnClearClickListener clearClickListener) {
        mClearClickListener = clearClickListener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            if (mClearClickListener != null) {
                mClearClickListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearButton() {
        // Runs from the super constructor too, before the button is set.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isEnabled() && isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    public interface OnClearClickListener {
        void onClear();
    }
}
