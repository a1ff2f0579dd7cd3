// Stand-in for the news-centre library's pager adapter (com.garneren.lib.newscenter): one page per column's fragment.
package com.garneren.lib.newscenter.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.garneren.lib.newscenter.bean.NewsColumnBean;

import java.util.ArrayList;
import java.util.List;

public class NewsCenterCommonPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<NewsColumnBean> columns;
    private final List<Fragment> fragments;

    public NewsCenterCommonPagerAdapter(FragmentManager fm, List<NewsColumnBean> columns, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentManager = fm;
        this.columns = new ArrayList<>(columns);
        this.fragments = new ArrayList<>(fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).columnName;
    }

    /** Removes this adapter's fragments from the fragment manager. */
    public void clear() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        fragments.clear();
        notifyDataSetChanged();
    }
}
