package com.braveno.vflow.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The message screen's tab title: its text in the selected colour while its tab is selected, in
 * the normal colour otherwise.
 */
public class TextViewRedPointTitleView extends SimplePagerTitleView {

    public TextViewRedPointTitleView(Context context) {
        super(context);
    }
}
