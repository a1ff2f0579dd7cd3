// Stand-in for the news-centre library's tab strip (com.garneren.lib.newscenter.tablayout): scrolling tabs kept in step with a ViewPager.
package com.garneren.lib.newscenter.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        public final TabView mView;
        private final int position;

        Tab(int position, CharSequence text) {
            this.position = position;
            mView = new TabView(getContext(), text);
            mView.setOnClickListener(v -> select(this));
        }

        public int getPosition() {
            return position;
        }
    }

    public static class TabView extends FrameLayout {
        private final TextView textView;

        TabView(Context context, CharSequence text) {
            super(context);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(pad, 0, pad, 0);
            textView = new TextView(context);
            textView.setText(text);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFF2B6DE5, 0xFF666666}));
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        public TextView getTextView() {
            return textView;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private ViewPager viewPager;
    private int mode = MODE_FIXED;
    private int maxFixedTabs;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** MODE_SCROLLABLE (0): tabs keep their width and the strip scrolls; MODE_FIXED (1): tabs share the width. */
    public void setTabMode(int mode) {
        this.mode = mode;
        applyMode();
    }

    /** Chooses the mode by itself: fixed up to the given number of tabs, scrollable beyond (0 turns this off). */
    public void setTabModeBySelf(int maxFixedTabs) {
        this.maxFixedTabs = maxFixedTabs;
        applyMode();
    }

    /** One tab per page title of the pager's adapter (now and whenever the adapter changes), selection kept in step. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < tabs.size()) {
                    select(tabs.get(position));
                }
            }
        });
        pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> populate());
        populate();
    }

    private void populate() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.mView);
        }
        applyMode();
        if (viewPager.getCurrentItem() < tabs.size()) {
            select(tabs.get(viewPager.getCurrentItem()));
        }
    }

    private void applyMode() {
        boolean fixed = maxFixedTabs > 0 ? tabs.size() <= maxFixedTabs : mode == MODE_FIXED;
        for (Tab tab : tabs) {
            tab.mView.setLayoutParams(fixed
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void select(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.mView.setSelected(false);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(old);
            }
        }
        tab.mView.setSelected(true);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        post(() -> smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0));
    }
}
