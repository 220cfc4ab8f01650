/*
 * Base for dialogs whose subclasses supply a layout id and two setup hooks. onCreate sets that
 * layout, binds annotated views with ButterKnife, then calls initView before initData, so bound
 * view fields are ready in both hooks.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends Dialog {
    /**
     * Weak handle on the constructor's context, set by both constructors; get() may return null,
     * so subclasses must check before use.
     */
    protected WeakReference<Context> reference;

    public BaseDialog(Context context) {
        super(context);
        reference = new WeakReference<>(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        reference = new WeakReference<>(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();

    }

    @Override
    public void show() {
        super.show();
    }
}
