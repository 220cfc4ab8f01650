/*
 * Gives the picture selector one shared engine that loads all of its pictures through Glide.
 * Plain, folder and grid loads go straight into the image view, the last two cropped to fill it.
 * The preview load fetches a bitmap instead, so it can pick the target view when the bitmap
 * arrives. That load is bracketed by the callback's show-loading and hide-loading calls.
 */
package com.gyf.immersionbar.updateimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the pictures of the picture selector and its preview with Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created on the first createGlideEngine call and returned by every later one.
     */
    private static GlideEngine sInstance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (sInstance == null) {
            sInstance = new GlideEngine();
        }
        return sInstance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: a picture the selector shows as a long image goes to the long image view, any
     * other to the image view. The callback hides the selector's loading dialog when done.
     */
    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        if (callback != null) {
            // Shown before the request starts; the ready and failed callbacks below both hide it
            // again.
            callback.onShowLoading();
        }
        // asBitmap is used because the long-image view takes a Bitmap through ImageSource, not a
        // Drawable.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The target view is chosen when the bitmap arrives, by whether the long-image
                // view is visible at that moment; a null long-image view always sends the picture
                // to the plain view.
                if (longImageView != null && longImageView.getVisibility() == View.VISIBLE) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load shows nothing new, but the loading dialog must still be hidden.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // centerCrop scales the picture to fill the view and cuts off what overflows.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Loads the same way as folder covers, cropped to fill the cell.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
