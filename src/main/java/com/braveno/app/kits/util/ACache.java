/*
 * Stores text and JSON values on disk in one file per key under the app cache folder, through one
 * shared instance. File reads, writes and deletes go through methods synchronized on that
 * instance, so a read never overlaps a write made through it. JSON values are stored as their text
 * form and parsed again on read.
 */
package com.braveno.app.kits.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A key/value store on disk: one file per key in the app's cache folder, named by the MD5 of the
 * key. Values outlive the process.
 */
public class ACache {

    private static ACache sInstance;

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            // The folder comes from the first caller's Context; later get calls return this
            // instance whatever Context they pass.
            sInstance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return sInstance;
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    /**
     * The stored text, or null when the key holds nothing.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // Reads the whole file into memory in 4 KB chunks and decodes only once at the end, so a
        // multi-byte UTF-8 character split across two chunks still decodes whole.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stored value as a JSON object, or null when the key holds nothing or other text.
     */
    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private synchronized void put(String key, String value) {
        // FileOutputStream truncates an existing file, so a put replaces the old value whole.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    private File file(String key) {
        try {
            // Hashing gives a fixed 32-character file name for any key, e.g. a key holding slashes
            // still maps to a single file in the folder.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(mCacheDir, ByteUtils.byteArray2HexString(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
