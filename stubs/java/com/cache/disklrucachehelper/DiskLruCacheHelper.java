/* Stand-in for DiskLruCacheHelper (not served): string put/get over com.jakewharton.disklrucache.DiskLruCache in the app's cache dir. */
package com.cache.disklrucachehelper;

import android.content.Context;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskLruCacheHelper {

    private static final String TAG = "DiskLruCacheHelper";
    private static final String DIR_NAME = "diskCache";
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private final DiskLruCache cache;

    public DiskLruCacheHelper(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        cache = DiskLruCache.open(dir, 1, 1, MAX_SIZE);
    }

    /** Stores the value under the key, replacing what was there. Failures are logged. */
    public void put(String key, String value) {
        try {
            DiskLruCache.Editor editor = cache.edit(hash(key));
            if (editor == null) {
                // Another edit of the same entry is open.
                Log.w(TAG, "entry busy, not stored: " + key);
                return;
            }
            editor.set(0, value);
            editor.commit();
            cache.flush();
        } catch (IOException e) {
            Log.w(TAG, "cannot store " + key, e);
        }
    }

    /** The value stored under the key, or null. */
    public String getAsString(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(hash(key));
            return snapshot == null ? null : snapshot.getString(0);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + key, e);
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /** DiskLruCache takes only [a-z0-9_-] keys, so the app's keys go in as their MD5 in hex. */
    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
