/*
 * Reads the bundled homepage.json asset into a HomepageBean and never returns null.
 */
package com.pingan.smt.util;

import android.content.Context;

import com.google.gson.Gson;
import com.pingan.smt.bean.HomepageBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的 JSON 配置。
 */
public class AssetJsonUtils {
    public static final String HOMEPAGE_FILE = "homepage.json";

    /** 首页配置；文件缺失或无法解析时返回空配置 */
    public static HomepageBean getSrarLInkBean(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(HOMEPAGE_FILE), StandardCharsets.UTF_8)) {
            HomepageBean bean = new Gson().fromJson(reader, HomepageBean.class);
            // Gson yields null for an empty file; that case, a missing file and malformed JSON all
            // fall back to an empty bean whose getConfig() is null.
            if (bean != null) {
                return bean;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return new HomepageBean();
    }
}
