/*
 * Builds a tabbed news screen whose tabs come from a column list fetched over the network.
 * onCreate binds the views, reads the requested column type (default "1"), attaches the tab
 * listener, links the TabLayout to the ViewPager and starts the fetch. When a non-empty list
 * arrives on the main thread, showData rebuilds the pager with one TestRvFragment per column and
 * jumps to the column matching the requested type. The list is also cached through
 * NewsDataManager. newsColumnBeanList is shared by the fetch callback, the tab listener and
 * showDefaultColumn. onDestroy disposes of the request and releases the adapter, the list and the
 * pager.
 */
package com.pingan.smt.ui.activity.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garneren.business.workspace.util.BarUtils;
import com.garneren.lib.newscenter.adapter.NewsCenterCommonPagerAdapter;
import com.garneren.lib.newscenter.bean.NewsColumnBean;
import com.garneren.lib.newscenter.data.NewsDataManager;
import com.garneren.lib.newscenter.net.NewsCenterNetManager;
import com.garneren.lib.newscenter.tablayout.TabLayout;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.smt.R;
import com.pingan.smt.ui.fragment.TestRvFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NwesTabActivity extends FragmentActivity {
    /**
     * Column type to open first; showDefaultColumn compares it with each column's columnType.
     */
    private String defaultColumnType;

    private PascToolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept so onDestroy can cancel a request that has not yet answered.
     */
    private Disposable disposable;

    private NewsCenterCommonPagerAdapter adapter;

    private List<NewsColumnBean> newsColumnBeanList = new ArrayList<>();

    private void getNewsColumnTypeFromNet() {
        // The empty string is passed both to the fetch and to the cache save; results are
        // delivered on the main thread so that showData can touch views.
        disposable = NewsCenterNetManager.getNewsColumnList("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<NewsColumnBean>>() {
            @Override
            public void accept(List<NewsColumnBean> beanList) throws Exception {
                Log.e("load time=1", "==" + System.currentTimeMillis());
                // A null or empty result leaves the screen as it is and skips the cache.
                if (beanList != null && beanList.size() > 0) {
                    showData(beanList);
                    NewsDataManager.saveNewsColumnTypeList("", beanList);
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged; the pager keeps whatever it had, which on the first
                // load means no tabs.
                Log.d("getColumnList", "accept: throwable -> " + throwable.getMessage());
            }
        });
    }

    private void initSubView() {
        defaultColumnType = getIntent().getStringExtra("newscenter_column_type");
        if (TextUtils.isEmpty(defaultColumnType)) {
            defaultColumnType = "1";
        }
        toolbar = (PascToolbar) findViewById(R.id.newscenter_common_fragment_title);
        tabLayout = (TabLayout) findViewById(R.id.newscenter_common_fragment_tablayout);
        viewPager = (ViewPager) findViewById(R.id.newscenter_common_fragment_viewpager);
        toolbar.addCloseImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTabLayout() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(com.garneren.lib.newscenter.tablayout.TabLayout.Tab tab) {
                // Bold text marks the selected tab, and onTabUnselected restores the normal
                // typeface.
                tab.mView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
                viewPager.setCurrentItem(tab.getPosition());
                // Reports the selected column's name as a statistics event, guarded against an
                // empty list or a null entry.
                if (newsColumnBeanList != null && newsColumnBeanList.size() > 0) {
                    if (tab.getPosition() <= newsColumnBeanList.size() && newsColumnBeanList.get(tab.getPosition()) != null) {
                        StatisticsManager.getInstance().onEvent("app_news_tab", newsColumnBeanList.get(tab.getPosition()).columnName);
                    }
                }
            }

            @Override
            public void onTabUnselected(com.garneren.lib.newscenter.tablayout.TabLayout.Tab tab) {
                tab.mView.getTextView().setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(com.garneren.lib.newscenter.tablayout.TabLayout.Tab tab) {

            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabModeBySelf(10);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showData(List<NewsColumnBean> list) {
        // The list is cleared and refilled rather than replaced, so the tab listener always reads
        // the current columns.
        newsColumnBeanList.clear();
        newsColumnBeanList.addAll(list);
        if (newsColumnBeanList.size() > 0) {
            List<Fragment> fragments = new ArrayList<>();
            for (NewsColumnBean data : newsColumnBeanList) {
                // A null entry still gets a page, loaded with column type "1", so the fragment
                // count always equals the list size and pages line up with tabs.
                if (data != null) {
                    Fragment fragment = new TestRvFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_column_type", data.columnType);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                } else {
                    Fragment fragment = new TestRvFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_column_type", "1");
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }
            Log.e("load time=2", "==" + System.currentTimeMillis());
            if (adapter != null) {
                if (viewPager != null) {
                    // On a repeat call, the old adapter is detached from the pager before the new
                    // one is built.
                    viewPager.setAdapter(null);
                }
                adapter = null;
            }
            adapter = new NewsCenterCommonPagerAdapter(getSupportFragmentManager(), newsColumnBeanList, fragments);
            Log.e("load time=3", "==" + System.currentTimeMillis());
            viewPager.setAdapter(adapter);
            // Keeps as many offscreen pages as there are columns, so each column's fragment stays
            // alive once created; with 6 columns the limit is 6.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            Log.e("load time=4", "==" + System.currentTimeMillis());
            Log.e("load time=5", "==" + System.currentTimeMillis());
            showDefaultColumn();

        }
    }

    private void showDefaultColumn() {
        int position = 0;
        for (int i = 0; i < newsColumnBeanList.size(); i++) {
            // The first column whose type equals defaultColumnType is chosen; if none matches,
            // position stays 0 and the first tab is shown.
            if (!TextUtils.isEmpty(defaultColumnType) && defaultColumnType.equals(newsColumnBeanList.get(i).columnType)) {
                position = i;
                break;
            }
        }
        setPagerIndex(position);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tab);
        BarUtils.setStatusBarLightMode(this, true);
        initSubView();
        initTabLayout();
        getNewsColumnTypeFromNet();
    }

    @Override
    protected void onDestroy() {
        // Cancels a fetch that is still running, so its callback does not reach views after
        // destroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (adapter != null) {
            try {
                // Wrapped in try so that teardown continues even if clearing the adapter throws.
                adapter.clear();
                if (viewPager != null) {
                    viewPager.setAdapter(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter = null;
        }

        if (newsColumnBeanList != null) {
            try {
                newsColumnBeanList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the list after clearing it means the activity no longer holds the column
            // data.
            newsColumnBeanList = null;
        }

        if (viewPager != null) {
            try {
                viewPager.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewPager = null;
        }

        try {
            // Exceptions from the superclass teardown are printed instead of being propagated.
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores calls made before an adapter exists and positions at or past the page count; with 3
     * pages, an index of 3 or more is dropped.
     */
    public void setPagerIndex(int position) {
        if (viewPager != null && adapter != null && position < adapter.getCount()) {
            viewPager.setCurrentItem(position);
        }
    }
}
