/*
 * A GlideUrl built from a plain address, adding no behavior of its own.
 */
package com.pingan.smt.ui.adapter;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 以图片地址为缓存键的 Glide URL。
 */
public class MyGlideUrl extends GlideUrl {
    public MyGlideUrl(String url) {
        super(url);
    }
}
