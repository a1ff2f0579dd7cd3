/*
 * Fixes a creation order for subclasses. The final onCreate sets the layout and builds the views,
 * then passes extras to initData. Those extras come from saved state, or else from the intent.
 * onNewIntent swaps in the new intent and reruns initData. onSaveInstanceState writes the extras
 * back, so a recreated activity gets them through savedInstanceState. Touch dispatch can hide the
 * keyboard on a down event, and onResume and onPause report to StatisticsManager.
 */
package com.garneren.business.push.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.garneren.business.push.util.KeyboardUtils;
import com.garneren.lib.statistics.StatisticsManager;

public abstract class BaseActivity extends BaseLoadingActivity {

    /**
     * The bundle last passed to initData; it is never null after getBundleDate runs and is copied
     * into the saved state.
     */
    private Bundle extras;

    /**
     * A non-null saved bundle wins over the intent's extras. If both are absent, an empty Bundle
     * is used, so initData never receives null.
     */
    private void getBundleDate(Bundle bundle) {
        if (bundle == null) {
            if (getIntent() != null) {
                extras = getIntent().getExtras();
            }
        } else {
            extras = bundle;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        initData(extras);
    }

    protected BaseActivity getActivity() {
        return this;
    }

    /**
     * Returns true only when target is an EditText whose id appears in ids; a null target, a
     * non-EditText or an empty ids array gives false.
     */
    private boolean isEditTextWithId(View target, int... ids) {
        if (target != null && target instanceof EditText) {
            EditText editText = (EditText) target;
            for (int id : ids) {
                if (editText.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected. A down inside a filter view, or a null or empty id list,
        // skips keyboard handling. Otherwise the keyboard is hidden when the focused view is one
        // of the listed EditTexts. In every case the event is still passed to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchView(filterViewByIds(), event)) {
                return super.dispatchTouchEvent(event);
            }
            if (null == hideSoftByEditViewIds() || hideSoftByEditViewIds().length == 0) {
                return super.dispatchTouchEvent(event);
            }
            View view = getCurrentFocus();
            if (isEditTextWithId(view, hideSoftByEditViewIds())) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Bounds use strict comparisons, so a touch exactly on an edge counts as outside. For example,
     * a view at left 100 with width 50 matches x from 101 to 149. Null entries are skipped, and a
     * null or empty array matches nothing.
     */
    public boolean isTouchView(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0) {
            return false;
        }
        int[] location = new int[2];
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning null, the default, means no view exempts a touch from keyboard hiding.
     */
    public View[] filterViewByIds() {
        return null;
    }

    /**
     * Returning null, the default, disables keyboard hiding entirely.
     */
    public int[] hideSoftByEditViewIds() {
        return null;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        // The custom id is used only when hasCustomLayout() is true and the id is positive; with
        // the default -1, initLayout() supplies the layout.
        setContentView(hasCustomLayout() && getCustomLayoutId() > 0 ? getCustomLayoutId() : initLayout());
        afterSetContentView();
        initView();
        // Runs after initView, so initData can fill views that already exist.
        getBundleDate(savedInstanceState);
    }

    protected void beforeSetContentView() {

    }

    protected boolean hasCustomLayout() {
        return false;
    }

    /**
     * 当hasCustomLayout()返回true的时候，该方法才有效
     */
    protected int getCustomLayoutId() {
        return -1;
    }

    protected void afterSetContentView() {

    }

    protected abstract int initLayout();

    /**
     * 初始化view 和 view的数据
     */
    protected abstract void initView();

    /**
     * 初始化数据 例如 Intent传进来的值
     */
    protected abstract void initData(Bundle extras);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; getBundleDate(null) then reads its
        // extras, replaces the stored extras and calls initData again.
        setIntent(intent);
        getBundleDate(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Extras go into outState before super adds its own state. On recreation
        // savedInstanceState is non-null, so initData receives these extras along with whatever
        // super stored.
        if (outState != null && extras != null) {
            outState.putAll(extras);
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this, "app");
    }
}
