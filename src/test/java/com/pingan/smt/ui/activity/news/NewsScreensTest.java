/*
 * Robolectric tests for three news screens: NwesTabActivity's column tabs and pages,
 * SomethingNewActivity's single list, and CityNewsTabActivity's keyword search and search
 * entrance. setUp starts LocalApiServer and sends RxJava io work to the trampoline scheduler, and
 * tearDown resets the plugins. open builds an activity and drains the main looper so fetched data
 * is bound before the asserts run. titles reads the title of each row attached to a list, and
 * statistics joins the "Statistics" log so the tests can check recorded events.
 */
package com.pingan.smt.ui.activity.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.newscenter.tablayout.TabLayout;
import com.pingan.smt.R;
import com.pingan.smt.TheApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import localapi.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    /**
     * The application context, used to build intents and read the shared preferences the screens
     * write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        LocalApiServer.start();
        // Trampoline runs io work immediately on the calling thread, so requests finish during
        // setup instead of on a background thread the test cannot wait for.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The titles of the rows a list shows. */
    private static List<String> titles(View list) {
        // Only rows attached as child views are read, so the expected lists are short enough to be
        // fully laid out.
        ViewGroup rv = (ViewGroup) list;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.news_item_title)).getText().toString());
        }
        return titles;
    }

    private static TextView tab(TabLayout tabs, int i) {
        // The tab layout's first child is the strip holding one TabView per tab, in tab order.
        return ((TabLayout.TabView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i)).getTextView();
    }

    private static String statistics() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void nwesTabShowsServerColumnsAsTabsAndPages() {
        NwesTabActivity a = open(NwesTabActivity.class,
                new Intent(context, NwesTabActivity.class).putExtra("newscenter_column_type", "3"));
        TabLayout tabs = a.findViewById(R.id.newscenter_common_fragment_tablayout);
        ViewPager pager = a.findViewById(R.id.newscenter_common_fragment_viewpager);
        assertEquals(5, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertEquals("政务", tab(tabs, 3).getText().toString());
        assertEquals(3, pager.getCurrentItem());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(Arrays.asList("政务服务一网通办事项再扩容", "社保卡线上申领流程简化"), titles(pages.getItem(3).getView()));
        assertEquals(Arrays.asList("市政府召开常务会议部署重点工作", "一季度经济运行总体平稳"), titles(pages.getItem(1).getView()));

        ((View) tab(tabs, 2).getParent()).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's text turns bold and the previously selected tab goes back to normal.
        assertSame(Typeface.DEFAULT_BOLD, tab(tabs, 2).getTypeface());
        assertSame(Typeface.DEFAULT, tab(tabs, 3).getTypeface());
        // Switching to tab 2 records an app_news_tab event labelled with that tab's name, 城市.
        assertTrue(statistics(), statistics().contains("event app_news_tab label=城市"));
        // The column list from the server is cached as JSON in the "newscenter" preferences; "新鲜事"
        // is one of its column names.
        assertTrue(context.getSharedPreferences("newscenter", 0).getString("news_column_type_list", "").contains("\"columnName\":\"新鲜事\""));

        a.findViewById(R.id.toolbar_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void nwesTabWithoutExtraShowsColumnOneFirst() {
        // With no column type extra, the screen opens on tab 1, and only that tab is bold.
        NwesTabActivity a = open(NwesTabActivity.class, new Intent(context, NwesTabActivity.class));
        TabLayout tabs = a.findViewById(R.id.newscenter_common_fragment_tablayout);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.newscenter_common_fragment_viewpager)).getCurrentItem());
        assertSame(Typeface.DEFAULT_BOLD, tab(tabs, 1).getTypeface());
        assertSame(Typeface.DEFAULT, tab(tabs, 0).getTypeface());
    }

    @Test
    public void nwesTabServerErrorLeavesScreenEmpty() {
        // Requests now go to paths under "down/", which the test expects to fail. The expected
        // result is no tabs, no pager adapter, nothing cached, and the activity still open.
        ApiGenerator.setBaseUrl(ApiGenerator.getBaseUrl() + "down/");
        NwesTabActivity a = open(NwesTabActivity.class, new Intent(context, NwesTabActivity.class));
        TabLayout tabs = a.findViewById(R.id.newscenter_common_fragment_tablayout);
        assertEquals(0, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertNull(((ViewPager) a.findViewById(R.id.newscenter_common_fragment_viewpager)).getAdapter());
        assertFalse(context.getSharedPreferences("newscenter", 0).contains("news_column_type_list"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void somethingNewListsColumnEightAndCloses() {
        SomethingNewActivity a = open(SomethingNewActivity.class, new Intent(context, SomethingNewActivity.class));
        assertEquals(Arrays.asList("市图书馆推出夜间自习室", "老城区菜市场改造后重新开业"),
                titles(a.getSupportFragmentManager().findFragmentById(R.id.lin_content).getView()));
        a.findViewById(R.id.toolbar_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void somethingNewRecreatedShowsOneList() {
        ActivityController<SomethingNewActivity> c =
                Robolectric.buildActivity(SomethingNewActivity.class, new Intent(context, SomethingNewActivity.class)).setup();
        // Recreating runs onCreate again with the saved fragments; a single child in lin_content
        // proves the list is not added a second time.
        c.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.lin_content)).getChildCount());
    }

    private CityNewsTabActivity openCity() {
        return open(CityNewsTabActivity.class, new Intent(context, CityNewsTabActivity.class));
    }

    private static List<String> cityTitles(CityNewsTabActivity a) {
        return titles(a.getSupportFragmentManager().findFragmentById(R.id.linear).getView());
    }

    /**
     * The three city titles the local server returns; the search tests compare against subsets of
     * this list.
     */
    private static final List<String> CITY = Arrays.asList(
            "绵阳科技城新区多个项目集中开工", "涪江两岸夜景照明工程完工", "绵阳城区新增三座口袋公园");

    @Test
    public void cityNewsSearchNarrowsListAndHidesKeyboard() {
        CityNewsTabActivity a = openCity();
        assertEquals(CITY, cityTitles(a));
        EditText search = a.findViewById(R.id.et_search);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Surrounding spaces are trimmed: "绵阳" matches titles 0 and 2, but not title 1, which
        // lacks it.
        search.setText(" 绵阳 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(CITY.get(0), CITY.get(2)), cityTitles(a));
        // The search also hides the keyboard that was shown above.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void cityNewsEnterWithEmptyKeywordShowsAllAndOtherActionsDoNothing() {
        CityNewsTabActivity a = openCity();
        EditText search = a.findViewById(R.id.et_search);
        search.setText("涪江");
        // Enter key-down also runs the search, so "涪江" keeps only title 1.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(CITY.get(1)), cityTitles(a));
        // An empty keyword restores the full list instead of matching nothing.
        search.setText("");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(getMainLooper()).idle();
        assertEquals(CITY, cityTitles(a));
        search.setText("绵阳");
        // IME_ACTION_DONE is not treated as a search, so the list stays full even though "绵阳"
        // would narrow it.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(getMainLooper()).idle();
        assertEquals(CITY, cityTitles(a));
    }

    @Test
    public void citySearchEntranceRecordsAndAsksRouterThenCloses() {
        ((TheApplication) RuntimeEnvironment.getApplication()).init(false);
        List<String> warnings = new ArrayList<>();
        // The logger is replaced to capture ARouter's warnings and is restored in finally so later
        // tests log normally.
        ARouter.setLogger(new DefaultLogger() {
            @Override
            public void warning(String tag, String message) {
                warnings.add(message);
            }
        });
        try {
            CityNewsTabActivity a = openCity();
            a.findViewById(R.id.linear_search).performClick();
            shadowOf(getMainLooper()).idle();
            // The click records the search event with a null label before asking the router.
            assertTrue(statistics(), statistics().contains("event 首页-搜索-点击 label=null category=app"));
            // The router has no route for the search path, so nothing is started and the screen
            // stays open.
            assertTrue(warnings.toString(), warnings.toString().contains("There is no route match the path [/search/entrance/main]"));
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
            a.findViewById(R.id.toolbar_close).performClick();
            assertTrue(a.isFinishing());
        } finally {
            ARouter.setLogger(new DefaultLogger());
        }
    }
}
