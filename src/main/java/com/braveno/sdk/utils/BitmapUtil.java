/*
 * Prepares image files by downsampling, rotating, cropping, compressing and Base64-encoding them.
 * The path methods decode only the bounds first to choose an inSampleSize, then decode the sampled
 * bitmap; the zip methods also rotate it by MediaUtils.getExifOrientation for the source path.
 * zipImageFileToFile and decodeFile write through bitmapSaveFile, which lowers JPEG quality toward
 * 100 KB, while zipImageJPGFileToFile crops to a fixed ratio and writes the file itself. rotate
 * recycles its input when it returns a new bitmap.
 */
package com.braveno.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*=========================================
**@Description 图片处理工具类
=========================================*/
public class BitmapUtil {
    public final static String EXCEPTION_BITMAP_DECODEFILE_NULL = "decode file failed";

    public final static String EXCEPTION_BITMAP_OUTOF_MEMORY = "out of memory";
    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or when encoding throws; otherwise the PNG bytes as
        // Base64 without line breaks. PNG is lossless, so quality 90 has no effect.
        String result = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Compresses in place: source and destination are the same path, so the file is overwritten; a
     * missing path or a folder throws FileNotFoundException.
     */
    public static File zipImageFileToFile(File srcFile, int hight, int width) throws Exception {
        if (srcFile != null && srcFile.exists() && srcFile.isFile()) {
            return zipImageFileToFile(srcFile.getPath(), srcFile.getPath(), hight, width);
        } else {
            throw new FileNotFoundException("file not exists or file is not a file,maybe a folder");
        }
    }


    public static File zipImageFileToFile(String srcPath, String serverPath, int hight, int width) throws Exception {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        newOpts.inJustDecodeBounds = true; // 设置只读取图片尺寸，但不加载到内存
        BitmapFactory.decodeFile(srcPath, newOpts);
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 想要缩放的目标尺寸
        int ww = width;
        int hh = hight;

        // 缩放比，取高和宽两个比例中较小的一个
        int be = 1;
        if (h > hh || w > ww) {
            int heightRatio = Math.round((float) h / (float) hh);
            int widthRatio = Math.round((float) w / (float) ww);

            // Example: 4000 high, 3000 wide against a 1000x1000 target gives ratios 4 and 3, so be
            // is 3, which the decoder rounds down to the power of two 2.
            be = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        // A ratio rounds to 0 when one side is far below its target, e.g. width 100 against 1000
        // gives round(0.1) = 0, so be is raised to 1.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置采样率

        newOpts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap != null) {

            // rotate recycles the decoded bitmap when it returns a rotated copy, so only the
            // returned reference is used afterwards.
            bitmap = rotate(bitmap, MediaUtils.getExifOrientation(srcPath));
            return bitmapSaveFile(serverPath, bitmap);
        } else {
            // A failed decode returns the source path untouched and writes nothing to serverPath.
            return new File(srcPath);
        }

    }

    public static File zipImageJPGFileToFile(String srcPath, String serverPath) throws Exception {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        newOpts.inJustDecodeBounds = true; // 设置只读取图片尺寸，但不加载到内存
        BitmapFactory.decodeFile(srcPath, newOpts);
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        // 缩放比，按宽高中较大的一边计算
        int be;
        int max = Math.max(h, w);
        if (max > 1000) {
            // Integer division: a longer side of 4032 gives 4 and 1999 gives 1; 1000 or less gives
            // 0, which the decoder treats the same as 1.
            be = max / 1000;
        } else {
            be = 0;
        }

        newOpts.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
        newOpts.inSampleSize = be;// 设置采样率

        // 压缩好比例大小后再进行质量压缩
        Bitmap srcBM = BitmapFactory.decodeFile(srcPath, newOpts);
        if (srcBM == null) {
            return new File(srcPath);
        }
        srcBM = rotate(srcBM, MediaUtils.getExifOrientation(srcPath));

        int wi = srcBM.getWidth();
        int hi = srcBM.getHeight();
        int retX;
        int retY;
        float retWidth;
        float retHeight;

        // Crop height is 1.142 times width. Example: 3000x3000 passes (3000 >= 2627), so the crop
        // keeps full height, is about 2627 wide and starts at x = 186.
        if (wi >= hi / 1.142F) { // 宽度超出裁剪比例时，居中裁掉左右部分
            retHeight = hi;
            retWidth = retHeight / 1.142F;

            retX = (int) ((wi - retWidth) / 2.0F);
            retY = 0;
        } else {
            // Example: 1000 wide and 2000 high fails the test, so the crop is 1000x1142 starting
            // at y = 429.
            retWidth = wi;
            retHeight = retWidth * 1.142F;

            // 否则居中裁掉上下部分
            retY = (int) ((hi - retHeight) / 2.0F);
            retX = 0;

        }
        // createBitmap may return srcBM itself when the crop covers the whole bitmap, so each
        // recycle below checks isRecycled first.
        Bitmap cropBm = Bitmap.createBitmap(srcBM, retX, retY, (int) retWidth, (int) retHeight, null, false);
        File result = new File(serverPath);
        FileOutputStream fos = new FileOutputStream(result);
        try {
            if (cropBm.compress(Bitmap.CompressFormat.JPEG, 60, fos)) {
                fos.flush();
            }
        } finally {
            fos.close();
        }
        if (!cropBm.isRecycled()) {
            cropBm.recycle();
        }

        if (!srcBM.isRecycled()) {
            srcBM.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap as JPEG to saveFilename, creating missing parent folders and the file; the
     * bitmap is not recycled and IOExceptions propagate.
     */
    public static File bitmapSaveFile(String saveFilename, Bitmap bitmap) throws Exception {

        FileOutputStream outStream = null;
        File f;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);//质量压缩方法，把压缩后的数据存放到baos中

            int options = 100;
            // Size is whole KB by integer division, so 102,400 bytes (100) stops the loop but
            // 103,424 (101) goes on. Quality steps from 90 down to 0, then the loop breaks and
            // writes the last data anyway.
            while (baos.toByteArray().length / 1024 > 100) {
                if (options >= 10) {
                    options -= 10;
                } else {
                    break;
                }
                baos.reset();// 清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            Util.chmod("777", saveFilename);
            f = new File(saveFilename);
            if (f.getParentFile() != null && !f.getParentFile().exists()) {
                try {
                    boolean result = f.getParentFile().mkdirs();

                    if (!result) {
                        Log.d("bitmapUtil:", "Create file path failed " + f.getPath());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!f.exists()) {
                boolean result = f.createNewFile();
                if (!result) {
                    Log.d("bitmapUtil:", "Create file failed " + f.getPath());
                }
            }

            byte[] bitmapdata = baos.toByteArray();

            outStream = new FileOutputStream(f);
            outStream.write(bitmapdata);
            outStream.flush();

        } catch (OutOfMemoryError e) {
            throw new Exception(EXCEPTION_BITMAP_OUTOF_MEMORY);
        } finally {
            if (outStream != null) {
                outStream.flush();
                outStream.close();
            }
        }
        System.gc();
        return f;
    }

    /**
     * Rotates clockwise about the center into a new bitmap and recycles original; any multiple of
     * 360 returns original as is. Only exactly 90 and 270 swap width and height.
     */
    public static Bitmap rotate(Bitmap original, final int angle) {
        Log.d("BitmapUtil", "angle=" + angle);
        if (angle == 0 || angle % 360 == 0) {
            return original;
        }

        final boolean dimensionsChanged = angle == 90 || angle == 270;
        final int oldWidth = original.getWidth();
        final int oldHeight = original.getHeight();
        final int newWidth = dimensionsChanged ? oldHeight : oldWidth;
        final int newHeight = dimensionsChanged ? oldWidth : oldHeight;

        final Bitmap dst = Bitmap.createBitmap(newWidth, newHeight, original.getConfig());
        final Canvas canvas = new Canvas(dst);

        final Matrix matrix = new Matrix();
        // Example: 400x300 turned 90 gets a 300x400 canvas; translating by (-50, 50) moves the old
        // center (200, 150) to the canvas center (150, 200) before rotating there.
        matrix.preTranslate((newWidth - oldWidth) / 2F, (newHeight - oldHeight) / 2F);
        matrix.postRotate(angle, dst.getWidth() / 2F, dst.getHeight() / 2);
        canvas.drawBitmap(original, matrix, null);

        original.recycle();
        return dst;
    }

    /**
     * Reads the whole file into a buffer sized to its length and returns it as Base64 without line
     * breaks; a missing file throws FileNotFoundException.
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        try {
            inputFile.read(buffer);
        } finally {
            inputFile.close();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // 读取uri所在的图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            android.util.Log.e("[Android]", e.getMessage());
            android.util.Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Downsamples by a power of two so the longer side lands near 87.5% of MaxSize, then saves
     * through bitmapSaveFile to newFileName; no rotation is applied.
     */
    public static File decodeFile(String filePath, String newFileName,int MaxSize) throws Exception {
        File f = new File(filePath);
        // The new size we want to scale to
        final int REQUIRED_SIZE = (int)(MaxSize * 0.875f);

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        double scale=1;
        if(o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE){
            // This is 2 to the rounded log2(longer side / REQUIRED_SIZE). Example: MaxSize 1024
            // gives 896; a 4000-pixel side gives log2(4.46) = 2.16, rounded to 2, so scale is 4.
            scale = Math.pow(2, (int) Math.round(Math.log(REQUIRED_SIZE /(double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = (int) scale;
        FileInputStream fis = new FileInputStream(f);
        Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
        fis.close();

        return bitmapSaveFile(newFileName,b);
    }
}
