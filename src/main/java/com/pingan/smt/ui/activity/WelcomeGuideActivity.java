/*
 * Runs the first-launch guide: a ViewPager with one full-screen image page per drawable in
 * guidanceViews, plus a row of dot indicators that follow and control the current page. onCreate
 * styles the status bar, inflates the pages and wires the pager listener. It then calls initDots,
 * which binds the dots that already exist in the layout's ll container. Page swipes and dot taps
 * both lead to setCurDot, which keeps currentIndex and the highlighted, wider dot in sync. Tapping
 * the last page, or a view tagged "enter", opens MainActivity and records that the guide has been
 * seen.
 */
package com.pingan.smt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.widget.refreshlayout.util.DensityUtil;
import com.pingan.smt.R;
import com.pingan.smt.ui.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎引导主界面
 */
public class WelcomeGuideActivity extends Activity implements View.OnClickListener {

    /**
     * Page order and count come from this array; initDots expects the ll container to hold at
     * least this many dot children.
     */
    private static final int[] guidanceViews = new int[]{R.drawable.ic_guide_one,
            R.drawable.ic_guide_two, R.drawable.ic_guide_three, R.drawable.ic_guide_four,R.drawable.ic_guide_five
    };

    /**
     * 底部dot容器
     */
    LinearLayout ll;

    /**
     * 底部dot数组
     */
    private ImageView[] dots;

    /**
     * ViewPager当前显示索引
     */
    private int currentIndex;

    /**
     * ViewPager
     */
    private ViewPager vp;

    /**
     * 适配器
     */
    private GuideViewPagerAdapter adapter;

    /**
     * View对象数组
     */
    private List<View> views;


    /**
     * Saves first_open as false in the "welcomePage" preferences before finishing, so every exit
     * through this method marks the guide as seen.
     */
    private void enterMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        SPUtils.getInstance().setParam("welcomePage", "first_open", false);
        finish();
    }

    /**
     * 初始化dots
     */
    private void initDots() {
        ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[guidanceViews.length];
        for (int i = 0; i < guidanceViews.length; i++) {
            // 循环false所有的点（下标从0开始）
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setSelected(false);
            dots[i].setOnClickListener(this);
            // 设置dot位置
            dots[i].setTag(i);
        }
        // 将当前位置游标初始化为0
        currentIndex = 0;
        dots[currentIndex].setSelected(true);
    }

    /**
     * 设置当前的dot
     *
     * @param position dot
     */
    private void setCurDot(int position) {
        // Hides the dot row on the last page and shows it on every other page, and this runs even
        // when the same position is selected again.
        ll.setVisibility(position == guidanceViews.length - 1 ? View.GONE : View.VISIBLE);
        // 防止越界
        if (position < 0 || position > guidanceViews.length || currentIndex == position) {
            return;
        }
        dots[position].setSelected(true);
        // The selected dot becomes 18dp wide and 8dp high while the previous one goes back to 8 by
        // 8; setLayoutParams takes height first, then width.
        setLayoutParams(dots[position], DensityUtil.dp2px(8), DensityUtil.dp2px(18));

        dots[currentIndex].setSelected(false);
        setLayoutParams(dots[currentIndex], DensityUtil.dp2px(8), DensityUtil.dp2px(8));
        currentIndex = position;
    }

    private void setCurView(int position) {
        // Rejects positions outside 0 to length-1, so with five pages only positions 0 through 4
        // move the pager.
        if (position < 0 || position >= guidanceViews.length) {
            return;
        }

        vp.setCurrentItem(position);
    }

    /**
     * 动态设置Layout
     */
    private void setLayoutParams(ImageView imageView, int dip1, int dip2) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = dip1;
        layoutParams.width = dip2;
        imageView.setLayoutParams(layoutParams);
    }


    /**
     * ViewPager监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
        }

    }

    ;

    @Override
    public void onClick(View v) {
        // A view tagged with the String "enter" enters the app; any other clicked view is expected
        // to be a dot whose tag is its Integer index.
        if (v.getTag().equals("enter")) {
            enterMainActivity();
        } else {
            int position = (Integer) v.getTag();
            // Changing the pager item can already trigger onPageSelected and so setCurDot, in
            // which case the next setCurDot call returns early on the currentIndex check.
            setCurView(position);
            setCurDot(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before super.onCreate and setContentView, so the window
        // is styled first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = this.getWindow();
            // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        views = new ArrayList<>();

        // 初始化引导页视图列表
        for (int guidanceView : guidanceViews) {
            View view = LayoutInflater.from(this).inflate(R.layout.guide_view_layout, null);
            ImageView ivDescription = (ImageView) view.findViewById(R.id.iv_description);
            ivDescription.setImageResource(guidanceView);
            views.add(view);
        }

        int length = views.size();
        if (length > 0) {
            // Only the final guide page takes a click, and that click ends the guide.
            views.get(length - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WelcomeGuideActivity.this.enterMainActivity();
                }
            });
        }

        vp = (ViewPager) findViewById(R.id.vp_guide);
        adapter = new GuideViewPagerAdapter(this, views);

        vp.setAdapter(adapter);
        // 绑定回调
        vp.addOnPageChangeListener(new PageChangeListener());

        // Runs after setContentView so the dot views exist; the first dot starts selected to match
        // page 0.
        initDots();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the statistics manager as a pair around each visible
        // period.
        StatisticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this);
    }
}
