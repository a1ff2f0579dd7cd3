/*
 * Checks that a sectioned service adapter flattens sections into header and item positions on a
 * four-column grid. Headers take the full width, items take one column, and positions follow data
 * changes. ServiceGroups supplies titles and item names from editable lists, and shown renders
 * what the grid actually bound.
 */
package com.garneren.business.moreservice.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.moreservice.adapter.viewholders.MyItemViewHolder;
import com.garneren.business.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionedServiceAdapterTest {
    /** Service groups: a titled header over a grid of service names. */
    static class ServiceGroups extends SimpleSectionedAdapter<MyItemViewHolder> {
        /**
         * The outer lists are ArrayLists so the test can insert a whole section at index 0; each
         * section's items are fixed-size.
         */
        final List<String> titles = new ArrayList<>(Arrays.asList("我的服务"));
        final List<List<String>> items = new ArrayList<>(Arrays.asList(Arrays.asList("社保查询", "公积金")));

        protected String getHeaderTitle(int index) { return titles.get(index); }

        protected int getSectionCount() { return titles.size(); }

        protected int getSectionItemCount(int section) { return items.get(section).size(); }

        protected MyItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new MyItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.more_service_item_more_service2, parent, false));
        }

        protected void bindItem(MyItemViewHolder holder, int section, int position) {
            holder.bind(items.get(section).get(position), null);
        }
    }

    /** What the grid shows, row by row, with each cell's span. */
    private static String shown(RecyclerView rv, GridLayoutManager grid) {
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Any holder that is not a MyItemViewHolder is read as a HeaderViewHolder, so every
            // position must already be laid out and bound when this runs.
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            sb.append(h instanceof MyItemViewHolder ? ((MyItemViewHolder) h).nameView.getText()
                    : ((HeaderViewHolder) h).titleView.getText()).append('/').append(grid.getSpanSizeLookup().getSpanSize(p)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void headersSpanTheRowItemsOneSpanAndPositionsFollowDataChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 4);
        ServiceGroups adapter = new ServiceGroups();
        grid.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, grid));
        rv.setLayoutManager(grid);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Runs the queued main-thread work so layout finishes and holders exist before shown reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // With 4 columns the header spans 4 and each service 1, so the two services share the row
        // below the header.
        assertEquals("我的服务/4 社保查询/1 公积金/1", shown(rv, grid));

        adapter.titles.add(0, "热门服务");
        adapter.items.add(0, Arrays.asList("违章查询"));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("热门服务/4 违章查询/1 我的服务/4 社保查询/1 公积金/1", shown(rv, grid));
        // After the insert the flat order is header 0, item 1, header 2, then items 3 and 4, so
        // position 4 is the item 公积金, which reports view type -3.
        assertEquals(-3, adapter.getItemViewType(4));
    }
}
