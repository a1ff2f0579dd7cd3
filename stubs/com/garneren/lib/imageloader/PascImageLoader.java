// Stand-in for the framework library's image loader (com.garneren.lib.imageloader): set-up only, Glide underneath.
package com.garneren.lib.imageloader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

public class PascImageLoader {
    private static final PascImageLoader INSTANCE = new PascImageLoader();
    private int loaderType;
    private Drawable placeholder;

    public static PascImageLoader getInstance() {
        return INSTANCE;
    }

    /** Sets up the loader: its type and the placeholder colour; Glide is built on the application context. */
    public void init(Context context, int loaderType, int placeholderColorRes) {
        this.loaderType = loaderType;
        this.placeholder = new ColorDrawable(ContextCompat.getColor(context, placeholderColorRes));
        Glide.get(context.getApplicationContext());
    }
}
