/*
 * Binds three view fields of an AttachButton to child views looked up by id in a source view, and
 * nulls them again on unbind. The single-argument constructor passes the target as its own source,
 * so the lookups search the AttachButton's own view tree.
 */
package com.braveno.vflow.view.floatWindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveno.vflow.R;

public class AttachButton_ViewBinding implements Unbinder {
    private AttachButton target;

    public AttachButton_ViewBinding(AttachButton target) {
        this(target, target);
    }

    public AttachButton_ViewBinding(AttachButton target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class, so a
        // layout change surfaces here rather than as a later null field.
        target.layout_call = Utils.findRequiredViewAsType(source, R.id.layout_call, "field 'layout_call'", RelativeLayout.class);
        target.iv_icon_right = Utils.findRequiredViewAsType(source, R.id.iv_icon_right, "field 'iv_icon_right'", ImageView.class);
        target.iv_icon_left = Utils.findRequiredViewAsType(source, R.id.iv_icon_left, "field 'iv_icon_left'", ImageView.class);
    }

    @Override
    public void unbind() {
        AttachButton target = this.target;
        // Because the target is nulled below, calling unbind a second time throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_call = null;
        target.iv_icon_right = null;
        target.iv_icon_left = null;
    }
}
