/*
 * Reads cached text from files named by their key under the app's cache directory. Each get call
 * builds a new instance with no shared state.
 */
package com.garneren.business.moreservice.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 本地缓存：每个键一个文件，位于应用缓存目录。
 */
public class DiskCache {
    private final File dir;

    private DiskCache(Context context) {
        dir = context.getCacheDir();
    }

    public static DiskCache get(Context context) {
        return new DiskCache(context);
    }

    /** 键对应的缓存内容，没有时返回 null */
    public String getAsString(String key) {
        File file = new File(dir, key);
        // A missing key, or a directory with that name, reads as absent; read errors below also
        // return null.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
