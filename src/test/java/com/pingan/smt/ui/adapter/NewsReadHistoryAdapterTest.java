/*
 * A single Robolectric test binds one NewReadBean through NewsReadHistoryAdapter into a
 * RecyclerView on a bare Activity. It checks the row's title, its fixed type label and its date
 * text. It then checks that a click starts PascWebviewActivity on the bean's link and that a long
 * click hands the same bean to the listener.
 */
package com.pingan.smt.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.bussnesscommon.R;
import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.lib.hybrid.PascWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NewsReadHistoryAdapterTest {
    @Test
    public void rowShowsNewsOpensLinkAndHandsBeanOnLongPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewReadBean bean = new NewReadBean();
        bean.title = "城市新闻";
        bean.link = "http://127.0.0.1/news/1.html";
        Calendar day = Calendar.getInstance();
        // Local noon keeps the time clear of midnight, so the shown date stays 2024-03-05.
        day.set(2024, Calendar.MARCH, 5, 12, 0);
        bean.time = day.getTimeInMillis();
        ArrayList<NewReadBean> list = new ArrayList<>();
        list.add(bean);
        NewsReadHistoryAdapter adapter = new NewsReadHistoryAdapter(activity, list);
        // A one-element array lets the lambda record the bean, because captured locals must be
        // effectively final.
        NewReadBean[] pressed = new NewReadBean[1];
        adapter.setOnLongClickListener(b -> pressed[0] = b);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // RecyclerView creates and binds rows only during layout, so measuring and laying it out
        // at 480x800 makes row 0 exist before getChildAt is called.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        View row = rv.getChildAt(0);
        assertEquals("城市新闻", ((TextView) row.findViewById(R.id.item_news_read_act_title)).getText().toString());
        // The type text is a fixed label; the bean sets only title, link and time.
        assertEquals("新闻资讯", ((TextView) row.findViewById(R.id.item_news_read_act_type)).getText().toString());
        assertEquals("2024-03-05", ((TextView) row.findViewById(R.id.item_news_read_act_time)).getText().toString());

        row.performClick();
        // The intent the click started is replayed into a real container to check which URL it
        // opened.
        PascWebviewActivity page = Robolectric.buildActivity(PascWebviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(bean.link, page.mWebviewFragment.mWebView.getUrl());

        row.performLongClick();
        assertSame(bean, pressed[0]);
    }
}
