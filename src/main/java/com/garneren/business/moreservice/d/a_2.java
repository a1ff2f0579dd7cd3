package com.garneren.business.moreservice.d;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 本地缓存：每个键一个文件，位于应用缓存目录。
 */
public class a_2 {
    private final File dir;

    private a_2(Context context) {
        dir = context.getCacheDir();
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** 键对应的缓存内容，没有时返回 null */
    public String f(String key) {
        File file = new File(dir, key);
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
