/*
 * Loads images through Glide from one shared instance. Each method takes a Context, a source and a
 * destination, builds RequestOptions and starts a request; the source is a URL string, a file
 * path, a resource id or a Drawable. Most methods first pass the Context through
 * isValidContextForGlide and return without loading when it fails. Most string-URL methods also
 * rewrite the uppercase text "HTTP" to "http". Results go either straight into an ImageView or
 * into a SimpleTarget callback that sets a bitmap, a view background or layout sizes, and two
 * methods report back through GifListener and GlideDownLoadFinishListener. The class keeps no
 * state besides the singleton reference, so its methods can be called in any order.
 */
package com.braveno.vflow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.braveno.app.kits.util.DensityUtil;
import com.braveno.vflow.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {
    /**
     * Lazily created singleton; being volatile makes the fully constructed object visible to every
     * thread once the double-checked lock publishes it.
     */
    private static volatile GlideUtils instance;

    public static GlideUtils getInstance() {
        // Reads the volatile field into a local once, so the usual already-created path costs a
        // single volatile read. The second read inside the lock stops two threads that both saw
        // null from each creating an instance.
        GlideUtils inst = instance;
        if (inst == null) {
            synchronized (GlideUtils.class) {
                inst = instance;
                if (inst == null) {
                    inst = new GlideUtils();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    /**
     * 某些页面可能出现已经finish了，还是回调图片加载回来onResourceReady的问题
     *
     * @param context
     * @return
     */
    public static boolean isValidContextForGlide(final Context context) {
        // Returns false for a null context and for an Activity that is finishing or, from API 17,
        // destroyed. Any non-Activity context, such as an Application or Service, passes.
        // Glide.with refuses a destroyed Activity, so callers use this gate to drop late loads for
        // a closed screen.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed only exists from API 17, so older devices can be checked with
            // isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets only an error drawable; with no placeholder, Glide clears the view while the request is
     * pending.
     */
    public void loadImageNoPlaceholder(Context context, ImageView targetView, String url) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().error(R.drawable.iv_photo_default); //异常时候显示的图片
            Glide.with(context).load(url).apply(options).into(targetView);
        }
    }

    /**
     * Loads a drawable resource by its int id, showing the default photo only if decoding fails.
     */
    public void loadLocalImage(Context context, ImageView targetView, int id) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions().error(R.drawable.iv_photo_default); //异常时候显示的图片
            Glide.with(context).load(id).apply(options).into(targetView);
        }
    }

    /**
     * Shows a local file wrapped as a file Uri. path must be non-null, because new File(null)
     * throws NullPointerException. With disk caching off, each load decodes the file again unless
     * Glide's memory cache still holds the result.
     */
    public void loadSDImage(Context context, ImageView targetView, String path) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions().error(R.drawable.iv_photo_default) //异常时候显示的图片
                    .placeholder(R.drawable.iv_photo_default) //加载成功前显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.NONE);//不做磁盘缓存
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            Glide.with(context).load(uri).apply(options).into(targetView);
        }
    }

    /**
     * Loads a URL with the default photo as both placeholder and error image.
     */
    public void loadImage(Context context, ImageView imageView, String url) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_photo_default) //加载成功之前占位图
                    .error(R.drawable.iv_photo_default); //异常时候显示的图片
            // Both callbacks return false, meaning the event is not consumed, so Glide still sets
            // the loaded image or the error drawable on the view as usual.
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).apply(options).into(imageView);
        }
    }

    /**
     * @param imageView
     * @param url
     * @param placeHolder
     * @param gifListener 耗时操作，调用时注意一下
     */
    public void loadGifImage(Context context, final ImageView imageView, String url, int placeHolder, final GifListener gifListener) {
        // Loads the URL as an animated GIF. Once it is decoded, the GIF is forced to play once,
        // and gifListener.gifPlayComplete is scheduled for when that play-through should end. The
        // end time is the sum of every frame's delay, read from Glide's internal decoder frame by
        // frame, which is the costly step the gifListener note warns about.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().placeholder(placeHolder) //加载成功之前占位图
                    .error(placeHolder); //异常时候显示的图片
            Glide.with(context).asGif().load(url).apply(options).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                    try {

                        // Follows the private chain GifDrawable.state, then GifState.frameLoader,
                        // then GifFrameLoader.gifDecoder, to reach the GifDecoder. Its getDelay(i)
                        // gives frame i's display time in milliseconds. Each lookup depends on
                        // those exact private field and class names.
                        Field stateField = GifDrawable.class.getDeclaredField("state");
                        stateField.setAccessible(true);
                        Field gifStateField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                        gifStateField.setAccessible(true);
                        Field gifFrameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                        gifFrameLoaderField.setAccessible(true);
                        Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                        Object gifDecoder = gifFrameLoaderField.get(gifStateField.get(stateField.get(resource)));
                        Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                        getDelayMethod.setAccessible(true);
                        // Reached only after every reflective lookup succeeds; if a lookup throws,
                        // the GIF keeps Glide's default looping and no completion callback is
                        // scheduled.
                        resource.setLoopCount(1);
                        int gifTime = 0;
                        int gifCount = resource.getFrameCount();//图片帧数（就是图有多少张图片）
                        // Example: three frames with delays 100, 100 and 200 ms give gifTime 400,
                        // so the callback fires about 400 ms after this method runs.
                        for (int i = 0; i < gifCount; i++) {  //计算GIF需要播放的时间
                            gifTime += (int)getDelayMethod.invoke(gifDecoder,i);  //执行getDelay方法之后的结果相加
                        }
                        // Posting on the ImageView runs the listener on the main thread. The null
                        // check lets callers pass no listener and still get the single
                        // play-through.
                        imageView.postDelayed(() -> {
                            if (gifListener != null)
                                gifListener.gifPlayComplete();  //回调到了
                        }, gifTime);  //延迟时间传过去


                    } catch (NoSuchFieldException e) {
                        // Each reflection failure is only printed, and the method still returns
                        // false, so the GIF is shown either way.
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Uses the caller's drawable as both placeholder and error image.
     */
    public void loadImage(Context context, ImageView targetView, String url, int placeHolder) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().error(placeHolder).placeholder(placeHolder);//显示的图片
            Glide.with(context).load(url).apply(options).into(targetView);
        }
    }

    /**
     * Sets no placeholder or error drawable. SIZE_ORIGINAL decodes at the source's full pixel size
     * instead of the view's. PREFER_RGB_565 asks for 2 bytes per pixel where alpha is not needed:
     * a 1000x1000 image takes about 2 MB instead of the 4 MB of ARGB_8888. ALL keeps both the
     * source and the decoded result on disk.
     */
    public void loadImageByNoError(Context context, ImageView targetView, String url) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    //缓存全尺寸和处理后的（只执行一次磁盘读取）
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    //缓存低质量位图，降低内存消耗
                    .format(DecodeFormat.PREFER_RGB_565)
                    //按图片原始尺寸加载
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            Glide.with(context).load(url).apply(options).into(targetView);
        }
    }

    /**
     * dontAnimate turns off Glide's transition, so the loaded image replaces the placeholder at
     * once.
     */
    public void loadImageNoAnimation(Context context, ImageView targetView, String url, int placeholder) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().error(placeholder)
                    .dontAnimate()
                    .placeholder(placeholder);//显示的图片
            Glide.with(context).load(url).apply(options).into(targetView);
        }
    }

    /**
     * Blurs a URL image with radius 25. The duration argument becomes BlurTransformation's
     * sampling factor, which shrinks the bitmap by that factor before blurring, so larger values
     * blur more coarsely and cost less. This overload does not rewrite "HTTP" in the URL.
     */
    public void loadDimImage(Context context, ImageView targetView, final String vurl, int placeholder, int duration) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions().error(placeholder)
                    .placeholder(placeholder);//显示的图片
            Glide.with(context)
                    .load(vurl)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, duration)))
                    .into(targetView);
        }
    }

    /**
     * Blurs a drawable resource given by int id and sets the result as the view's background. The
     * SimpleTarget is not tied to the view, so Glide decodes at the resource's original size, and
     * a later call for the same view does not cancel this request.
     */
    public void loadDimImage(Context context, final View view, int vurl, int duration) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop();
            Glide.with(context)
                    .asBitmap()
                    .load(vurl)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, duration)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            view.setBackground(new BitmapDrawable(resource));
                        }
                    });
        }
    }

    /**
     * Loads a URL as a bitmap with center-crop and 5-pixel rounded corners, and sets it as the
     * view's background rather than as image content.
     */
    public void loadImage(Context context, final View view, String vurl) {
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop();
            // transform replaces the centerCrop set just above with CenterCrop followed by
            // RoundedCorners(5). It changes these options in place, which is why its return value
            // is not reassigned.
            options.transform(new CenterCrop(), new RoundedCorners(5));
            Glide.with(context)
                    .asBitmap().load(vurl).apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            view.setBackground(new BitmapDrawable(resource));
                        }
                    });
        }
    }

    /**
     * Decoding as a Bitmap means a GIF URL shows only its first frame, center-cropped to the view.
     */
    public void loadCenterCropImage(Context context, ImageView imageView, String vurl) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(vurl)) {
                vurl = vurl.replace("HTTP", "http");
            }

            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .error(R.drawable.iv_photo_default)
                    .placeholder(R.drawable.iv_photo_default);
            Glide.with(context)
                    .asBitmap().load(vurl).apply(options)
                    .into(imageView);


        }
    }

    /**
     * Scales the whole image inside the view. A placeholder of 0 or less counts as none and is
     * replaced by the default photo; passing 0 therefore shows iv_photo_default while loading and
     * on error.
     */
    public void loadFitCenterImage(Context context, ImageView imageView, String url, int placeholder) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }

            if (placeholder <= 0) {
                placeholder = R.drawable.iv_photo_default;
            }

            RequestOptions options = new RequestOptions();
            options.fitCenter()
                    .error(placeholder)
                    .placeholder(placeholder);
            Glide.with(context)
                    .asBitmap().load(url).apply(options)
                    .into(imageView);


        }
    }

    /**
     * 也就支持网络和本地图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public void loadBigImage(Context context, ImageView imageView, String url) {
        // Plain load with Glide's defaults: no placeholder, no error image and no custom options.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * 也就支持网络和本地图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param thumbnailPath
     */
    public void loadBigImage(Context context, ImageView imageView, String url, String thumbnailPath) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            // The thumbnail request runs alongside the main one and is shown until the full image
            // arrives. thumbnailPath is loaded as given, without the "HTTP" rewrite.
            Glide.with(context)
                    .load(url)
                    .thumbnail(Glide.with(context).load(thumbnailPath))
                    .into(imageView);
        }
    }

    /**
     * 圆形图片
     *
     * @param context
     * @param targetView
     * @param url
     */
    public void loadCircleImage(Context context, ImageView targetView, String url) {
        // Crops to a circle with CropCircleTransformation. Glide does not run placeholder and
        // error drawables through transformations, so they appear uncropped.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.iv_photo_default) //异常时候显示的图片
                    .placeholder(R.drawable.iv_photo_default); //加载成功前显示的图片

            // apply merges each option set into the request, so the circle transform and the
            // placeholder and error settings all take effect.
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .apply(options)
                    .into(targetView);
        }
    }

    /**
     * Same request as loadCircleImage: default photo for placeholder and error, with a
     * circle-cropped result.
     */
    public void loadCirclePic(Context context, ImageView targetView, String url) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.iv_photo_default)
                    .placeholder(R.drawable.iv_photo_default);
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .apply(options)
                    .into(targetView);
        }
    }

    /**
     * Keeps both the original download and the circle-cropped result on disk, so a later load of
     * the same URL at the same size can skip both the network and the transform.
     */
    public void loadCirclePicNoCache(Context context, ImageView imageView, String url) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.iv_photo_default) //异常时候显示的图片
                    .placeholder(R.drawable.iv_photo_default); //加载成功前显示的图片
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Circle crop with a caller-chosen drawable for both placeholder and error.
     */
    public void loadCirclePic(Context context, ImageView targetView, String url, int placeholder) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .error(placeholder)
                    .placeholder(placeholder); //加载成功前显示的图片

            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .apply(options)
                    .into(targetView);
        }
    }

    /**
     * 圆角图片
     *
     * @param context
     * @param targetView
     * @param url
     * @param large
     */
    public void loadRoundImage(Context context, ImageView targetView, String url, int large) {
        // Both option objects are built even when the context check then fails. The second
        // transform call replaces the first RoundedCorners on the same object, leaving CenterCrop
        // followed by RoundedCorners with a radius of large pixels. options and options1 refer to
        // one instance.
        RequestOptions options1 = new RequestOptions().transform(new RoundedCorners(large));
        RequestOptions options = options1.transform(new CenterCrop(), new RoundedCorners(large));
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options2 = new RequestOptions()
                    .error(R.drawable.iv_photo_default) //异常时候显示的图片
                    .placeholder(R.drawable.iv_photo_default); //加载成功前显示的图片
            // options2 merges in the default photo as placeholder and error without touching the
            // transformation.
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .apply(options2)
                    .into(targetView);
        }
    }

    /**
     * 全圆角图片
     *
     * @param context
     * @param targetView
     * @param url
     * @param large
     */
    public void loadCenterRoundImage(Context context, ImageView targetView, String url, int large) {
        // Sets the default photo as placeholder and error, then applies
        // RoundedCornersTransformation with radius large and margin 0 on all four corners.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.iv_photo_default) //异常时候显示的图片
                    .placeholder(R.drawable.iv_photo_default) //加载成功前显示的图片
                    .centerCrop();
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(large, 0, RoundedCornersTransformation.CornerType.ALL))).into(targetView);
        }
    }

    /**
     * Requests a width-by-width square, center-cropped, so the decoded bitmap has exactly that
     * size whatever the view measures. No error drawable is set, so on failure Glide falls back to
     * showing the placeholder.
     */
    public void loadRectImage(Context context, ImageView targetView, String url, int width) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(width, width)
                    .placeholder(R.drawable.iv_photo_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(targetView);
        }
    }

    /**
     * Plain load of a URL or path with Glide's defaults.
     */
    public void loadBigPhoto(Context context, ImageView targetView, String uri) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(uri)) {
                uri = uri.replace("HTTP", "http");
            }
            Glide.with(context)
                    .load(uri)
                    .into(targetView);
        }
    }

    /**
     * Rounds every corner of the loaded image by large pixels. The transformation is applied
     * first, and the default-photo placeholder and error are merged after it.
     */
    public void loadLoginDialogBg(Context context, ImageView targetView, String uri, int large) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(uri)) {
                uri = uri.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.iv_photo_default) //异常时候显示的图片
                    .placeholder(R.drawable.iv_photo_default); //加载成功前显示的图片
            Glide.with(context)
                    .load(uri)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(large, 0, RoundedCornersTransformation.CornerType.ALL)))
                    .apply(options)
                    .into(targetView);
        }
    }

    /**
     * Loads a URL with the default photo as placeholder and error and no transformation.
     */
    public void loadNewActivityBg(Context context, ImageView targetView, String uri) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(uri)) {
                uri = uri.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.iv_photo_default) //异常时候显示的图片
                    .placeholder(R.drawable.iv_photo_default); //加载成功前显示的图片
            Glide.with(context)
                    .load(uri)
                    .apply(options)
                    .into(targetView);
        }
    }

    /**
     * 下载网络图片
     */
    public void downLoadPicture(Context context, String mImageUrl) {
        // Prefetches the URL's original bytes into Glide's disk cache without decoding or showing
        // them. submit starts the work in the background, and the returned FutureTarget is
        // dropped, so the caller sees neither a result nor a failure.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(mImageUrl)) {
                mImageUrl = mImageUrl.replace("HTTP", "http");
            }
            Glide.with(context)
                    .downloadOnly()
                    .load(mImageUrl)
                    .submit();
        }
    }

    /**
     * 加载支持缓存图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public void loadCacheFile(Context context, ImageView imageView, String url, int errorId) {
        // errorId serves as both placeholder and error image, and ALL keeps both the source and
        // the decoded copy on disk for later loads.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(errorId).placeholder(errorId);
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * 进度条和原图同一张图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param placeholderId
     */
    public void loadOriginalImg(Context context, final ImageView imageView, String url, int placeholderId) {
        // Decodes to a Bitmap and sets it on the ImageView directly from the SimpleTarget
        // callback. The image is therefore shown at its original decoded size, not at a size Glide
        // fitted to the view.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(placeholderId).placeholder(placeholderId);
            Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * 按照屏幕的宽来加载图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param placeholderId
     */
    public void loadImgByScreenWidth(final Context context, final ImageView imageView, String url, int placeholderId) {
        // Resizes the ImageView to the full screen width and to the height that keeps the bitmap's
        // aspect ratio, then shows the bitmap.
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(placeholderId).placeholder(placeholderId);
            Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();

                    // Integer math: screen width 1080 and a 600x400 bitmap give 1080 * 400 / 600 =
                    // 720 px. Multiplying before dividing matters, because 400 / 600 alone would
                    // round to 0.
                    int height = DensityUtil.getScreenW(context) * imageHeight / imageWidth;
                    // 原生方式修改图片控件高度
                    android.view.ViewGroup.LayoutParams para = imageView.getLayoutParams();
                    // The LayoutParams object is changed in place, and the new size applies at the
                    // next layout pass.
                    para.height = height;
                    para.width = DensityUtil.getScreenW(context);
                    imageView.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * Same sizing as the overload above, then passes the bitmap to listener once it is set on the
     * view.
     */
    public void loadImgByScreenWidth(final Context context, final ImageView imageView, String url, int placeholderId, GlideDownLoadFinishListener listener) {
        if (isValidContextForGlide(context)) {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(placeholderId).placeholder(placeholderId);
            Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();

                    int height = DensityUtil.getScreenW(context) * imageHeight / imageWidth;
                    // 原生方式修改图片控件高度
                    android.view.ViewGroup.LayoutParams para = imageView.getLayoutParams();
                    para.height = height;
                    para.width = DensityUtil.getScreenW(context);
                    imageView.setImageBitmap(resource);
                    // Reached only on success; a failed load never gets here, so the listener
                    // hears nothing on failure.
                    if (listener != null) listener.downLoadFinish(resource);
                }
            });
        }
    }

    /**
     * Sizes both the banner image and a separate placeholder view to the caller's width and to a
     * height scaled from the screen width. Memory and disk caches are both skipped, so each call
     * fetches the URL anew.
     */
    public void loadBannerImage(final Context context, final ImageView imageView, String url, int width, View bannerPlaceImg) {
        if (isValidContextForGlide(context)) {
            // Rewrites only when "HTTP" occurs; for any other input replace would return the same
            // text, so the outcome matches the rewrite in the other methods.
            if (!TextUtils.isEmpty(url) && url.contains("HTTP")) {
                url = url.replace("HTTP", "http");
            }
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.iv_photo_default)
                    .placeholder(R.drawable.iv_photo_default);
            Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();

                    // Height follows the screen width, while the width set below is the caller's.
                    // With screen 1080, a 750x300 bitmap and width 1000, the views become 1000 by
                    // 1080 * 300 / 750 = 432.
                    int height = DensityUtil.getScreenW(context) * imageHeight / imageWidth;
                    // 原生方式修改图片控件高度
                    android.view.ViewGroup.LayoutParams para = imageView.getLayoutParams();
                    // getLayoutParams returns null when the view has none, so each view is guarded
                    // separately. When the image view has no params, the bitmap is not set either.
                    if (para != null) {
                        para.height = height;
                        para.width = width;
                        imageView.setImageBitmap(resource);
                    }

                    // bannerPlaceImg must be non-null. Its params are reassigned through
                    // setLayoutParams, which requests a relayout.
                    android.view.ViewGroup.LayoutParams bannerPlaceParams = bannerPlaceImg.getLayoutParams();
                    if (bannerPlaceParams != null) {
                        bannerPlaceParams.width = width;
                        bannerPlaceParams.height = height;
                        bannerPlaceImg.setLayoutParams(bannerPlaceParams);
                    }

                }
            });
        }
    }

    /**
     * 按照设置的宽来加载图片
     *
     * @param context
     * @param imageView
     * @param drawableId
     */
    public void loadImgByTargetWidth(final Context context, final ImageView imageView, int drawableId, int targetWidth) {
        // Loads a drawable resource and sizes the ImageView to targetWidth, with the height that
        // keeps the bitmap's aspect ratio.
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).asBitmap().load(drawableId).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();

                    // Example: targetWidth 500 and a 1000x400 bitmap give 500 * 400 / 1000 = 200
                    // px of height.
                    int height = targetWidth * imageHeight / imageWidth;
                    // 原生方式修改图片控件高度
                    android.view.ViewGroup.LayoutParams para = imageView.getLayoutParams();
                    para.height = height;
                    para.width = targetWidth;
                    imageView.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * 加载适配各种机型图片
     * @param context
     * @param drawableId
     * @param simpleTarget
     */
    public void loadGuideLoginBg(final Context context, int drawableId, SimpleTarget simpleTarget) {
        // Loads a drawable resource as a Bitmap into the caller's target, which decides how to use
        // it. The raw SimpleTarget type means the compiler does not check that the target expects
        // a Bitmap.
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).asBitmap().load(drawableId).apply(options).into(simpleTarget);
        }
    }

    /**
     * 加载灰色图片
     *
     * @param context
     * @param url
     * @param targetView
     */
    public void loadGrayImg(final Context context, String url, ImageView targetView) {
        // Converts the image to grayscale; the URL is passed on without the "HTTP" rewrite.
        if (isValidContextForGlide(context)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // transform changes options in place, so the grayscale step is part of what apply
            // copies below.
            options.transform(new GrayscaleTransformation());
            Glide.with(context).asBitmap().load(url).apply(options).into(targetView);
        }
    }

    /**
     * Goes to Glide without the context check or the URL rewrite. Priority.HIGH lets this request
     * start ahead of waiting normal-priority ones, and fitCenter scales the whole image inside the
     * view.
     */
    public void loadPhoto(Context context, ImageView targetView, String uri) {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .fitCenter();
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(targetView);
    }

    /**
     * Same as loadPhoto but forced to decode as a GIF, so a non-GIF source fails instead of
     * showing a still image.
     */
    public void loadGifPhoto(Context context, ImageView targetView, String uri) {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .fitCenter();
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(targetView);
    }

    /**
     * 加载视频封面
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadCover(Context context, ImageView imageView, String url) {
        // Shows one frame of a video URL as a cover. frame takes a time in microseconds, so
        // 100000L picks the frame about 0.1 s in. setDefaultRequestOptions sets defaults on the
        // RequestManager that Glide.with returns for this context, so they stay in place for later
        // loads through that manager.
        if (isValidContextForGlide(context)) {
            // The scale type is set on the view itself, so it stays CENTER_CROP for whatever the
            // view shows afterwards.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions().frame(100000L))
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * 这里图片加载高清大图
     *
     * @param activity
     * @param url
     * @param simpleTarget
     */
    public void downLoadBitmap(final Context activity, String url, SimpleTarget simpleTarget) {
        // Delivers a Bitmap of the URL to the caller's target with disk caching off. Each call
        // fetches the source again unless the memory cache has it, and the URL is not rewritten.
        if (isValidContextForGlide(activity)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);   //不做磁盘缓存
            Glide.with(activity).asBitmap().load(url).apply(options).into(simpleTarget);
        }
    }

    /**
     * Posts to the UI thread because Glide's into(ImageView) must be called on the main thread.
     * The context check runs inside the Runnable, so it reflects the activity's state when the
     * Runnable runs. activity must be non-null, since runOnUiThread is called on it first.
     */
    public void downLoadBitmap(final Activity activity, final Bitmap bitmap, final ImageView imageView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isValidContextForGlide(activity)) {
                    RequestOptions options = new RequestOptions().error(R.drawable.iv_photo_default) //异常时候显示的图片
                            .placeholder(R.drawable.iv_photo_default) //加载成功前显示的图片
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    // The bitmap is wrapped in a BitmapDrawable and passed as the model, so Glide
                    // decodes from that Drawable without fetching anything, and no disk cache
                    // entry is written.
                    Drawable mDrawable = new BitmapDrawable(bitmap);
                    Glide.with(activity).asBitmap().load(mDrawable).apply(options).into(imageView);
                }
            }
        });
    }

    /**
     * Callback for loadGifImage, invoked on the main thread once the summed frame delays have
     * elapsed after decoding.
     */
    public interface GifListener {
        void gifPlayComplete();
    }

    /**
     * 图片下载完成回调
     */
    public interface GlideDownLoadFinishListener {
        /**
         * Receives the decoded bitmap after loadImgByScreenWidth has resized the view and set the
         * image.
         */
        void downLoadFinish(Bitmap bitmap);
    }
}
