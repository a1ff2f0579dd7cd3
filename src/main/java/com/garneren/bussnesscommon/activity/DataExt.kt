/*
 * Lets an activity find a view by id lazily, on first access.
 */
package com.garneren.bussnesscommon.activity

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

fun <T : View> Activity.bindView(@IdRes id: Int): Lazy<T> {
    return lazy {
        findViewById<T>(id)
    }
}
