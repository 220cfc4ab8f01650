/*
 * Builds a loading dialog whose image plays a looping sixteen-frame animation and whose message
 * line is either shown or hidden. The constructor inflates the progress_custom layout, attaches
 * the frame animation to its iv_loading view and sets that view as the dialog content.
 * getLoadingDialog then sets the message, the cancelable flag and the cancel listener, and returns
 * the dialog without showing it, so the caller has to show it.
 */
package com.quaredex.network.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaredex.network.R;

public class LoadingDialog extends Dialog {

    ImageView mIvLoading;

    public LoadingDialog(Context context) {
        super(context, R.style.wallet_loading_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_custom, null);
        mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
        // Sixteen frames at 50 ms each give one 800 ms cycle.
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_00), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_01), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_02), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_03), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_04), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_05), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_06), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_07), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_08), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_09), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_10), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_11), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_12), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_13), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_14), 50);
        animation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_15), 50);
        // Not one-shot, so the animation repeats until the view goes away.
        animation.setOneShot(false);
        mIvLoading.setBackgroundDrawable(animation);
        // The animation is started here in the constructor, before the dialog is ever shown.
        if (!animation.isRunning()) {
            animation.start();
        }
        // The content view must be set before getLoadingDialog looks up tv_message through the
        // dialog.
        setContentView(view);
    }

    /**
     * Shorthand that gives a dialog which cannot be cancelled and has no cancel listener.
     */
    public static LoadingDialog getLoadingDialog(Context context, CharSequence message) {
        return getLoadingDialog(context, message, false, null);
    }


    public static LoadingDialog getLoadingDialog(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        // A null or empty message sets tv_message to GONE, so it takes no space and only the
        // animation shows.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.tv_message).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        }
        // With cancelable set to false, the back key does not dismiss the dialog.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }


}
