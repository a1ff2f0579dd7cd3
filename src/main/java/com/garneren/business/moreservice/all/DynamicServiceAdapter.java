/*
 * Lays out the service catalogue as one row per entry in titles, each holding a grid of that
 * group's items, followed by one blank spacer row. A row's position picks its key by indexing the
 * titles key set. Binding hands every group's MenuGridAdapter the same items list, so all grids
 * share one selection list. setData and setEditMode reset that list and checkedStates without
 * notifying the RecyclerView. The spacer is sized from the RecyclerView's current height so the
 * last group can scroll up to the top.
 */
package com.garneren.business.moreservice.all;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.helpers.DensityUtils2;
import com.garneren.business.moreservice.helpers.ServiceItemHelper;
import com.garneren.business.moreservice.view.SmtGridView;
import com.garneren.business.service.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicServiceAdapter extends RecyclerView.Adapter {

  /**
   * Read once when the class is initialised, so a later change to the manager's maximum is not
   * seen; a reported 0 falls back to 8.
   */
  public static final int MAX_ITEM_COUNT = MoreServiceManager.getInstance().getMaxItemCount() != 0
      ? MoreServiceManager.getInstance().getMaxItemCount() : 8;

  private final static int ITEM_TYPE_HEADER = 1;
  private final static int ITEM_TYPE_EMPTY = 2;

  private Context context;
  private RecyclerView recyclerView;
  private Map<String, String> titles;
  private Map<String, List<MoreServiceItem>> groupedItems;
  private AdapterCallback callback;
  private boolean editMode;
  public HashMap<String, Boolean> checkedStates;
  /**
   * Shared by reference with every MenuGridAdapter created in bind, so clearing or refilling it
   * affects all of them.
   */
  List<MoreServiceItem> items = new ArrayList<>();
  private OnShowAdListener adListener;

  public interface AdapterCallback {

  }

  /**
   * Finds the first element equal to item with indexOf and refreshes everything even when nothing
   * was removed.
   */
  public void removeItem(int position, final MoreServiceItem item) {
    int i = items.indexOf(item);
    if (i >= 0) {
      items.remove(i);
    }
    notifyDataSetChanged();
  }

  public DynamicServiceAdapter(Context context, RecyclerView recyclerView,
      Map<String, String> titles, Map<String, List<MoreServiceItem>> groupedItems) {
    this.context = context;
    this.recyclerView = recyclerView;
    this.titles = titles;
    this.groupedItems = groupedItems;
    checkedStates = new HashMap<>();
  }

  @Override
  public int getItemCount() {
    // One row per title plus the trailing spacer, so an empty titles map still yields a single
    // spacer row.
    return titles.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == titles.size()) {
      return ITEM_TYPE_EMPTY;
    } else {
      return ITEM_TYPE_HEADER;
    }
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    // Entering edit mode empties the selection state; leaving it keeps whatever is there.
    if (editMode) {
      checkedStates.clear();
      items.clear();
    }
  }

  public void setData(List<MoreServiceItem> items) {
    checkedStates.clear();
    this.items.clear();
    // Marks every non-fixed item as checked by identifier, then keeps only what
    // ServiceItemHelper.filterItems returns.
    for (int i = 0; i < items.size(); i++) {
      MoreServiceItem item = items.get(i);
      String identifier = item.getIdentifier();
      if (!ServiceItemHelper.isFixedItem(item)) {
        checkedStates.put(identifier, true);
      }
    }
    this.items.addAll(ServiceItemHelper.filterItems(items));
  }

  public void setAdListener(
      OnShowAdListener adListener) {
    this.adListener = adListener;
  }

  public interface OnShowAdListener {

    void onShowAd(ViewGroup adContainer);
  }

  public void setCallback(AdapterCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (position != titles.size()) {
      // Rebuilt on each bind in the map's iteration order, so titles needs a stable order for a
      // position to keep mapping to the same group.
      List<String> keys = new ArrayList<>(titles.keySet());
      GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
      if (position == 0) {
        groupViewHolder.titleView.setVisibility(View.GONE);
      } else {
        groupViewHolder.titleView.setVisibility(View.VISIBLE);
      }
      // Edit mode only narrows the top padding, from 10dp to 5dp.
      if (editMode) {
        groupViewHolder.gridView.setPadding(0, DensityUtils2.dp2px(context, 5), 0, DensityUtils2
            .dp2px(context, 10));
      } else {
        groupViewHolder.gridView.setPadding(0, DensityUtils2.dp2px(context, 10), 0, DensityUtils2
            .dp2px(context, 10));
      }
      groupViewHolder.pointView.setVisibility(View.VISIBLE);
      groupViewHolder.bind(keys.get(position), editMode, position);
    } else {
      // 底部空白占位
      int mRecyclerViewHeight = recyclerView.getHeight();
      // The spacer height is the RecyclerView height minus the last attached child's height, so
      // the last group can scroll to the top. With no child attached, the existing params stay.
      int childLastPos = recyclerView.getChildCount() - 1;
      if (childLastPos >= 0) {
        int lastViewHeight = recyclerView.getLayoutManager().getChildAt(childLastPos).getHeight();

        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Example: a RecyclerView 1600px tall whose last attached child is 400px tall gets a white
        // spacer 1200px tall.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            mRecyclerViewHeight - lastViewHeight));
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    if (viewType == ITEM_TYPE_HEADER) {
      View mItemHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout
          .more_service_layout_dynamic_view, parent, false);
      viewHolder = new GroupViewHolder(mItemHeaderView);
    } else {
      // This is the same height rule as on bind.
      int mRecyclerViewHeight = recyclerView.getHeight();
      int childLastPos = recyclerView.getChildCount() - 1;
      View view = new View(parent.getContext());
      // On the first layout no child may be attached yet; the view then gets no explicit params
      // here, and bind resizes it once a child exists.
      if (childLastPos >= 0) {
        int lastViewHeight = recyclerView.getLayoutManager().getChildAt(childLastPos).getHeight();
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            mRecyclerViewHeight - lastViewHeight));
      }
      viewHolder = new SpacerViewHolder(view);
    }
    return viewHolder;
  }

  /**
   * Being an inner class, it reads the adapter's titles, groupedItems, items, context and ad
   * listener directly.
   */
  class GroupViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private SmtGridView gridView;
    private View pointView;
    private ViewGroup adContainer;

    public GroupViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tv_title);
      gridView = (SmtGridView) itemView.findViewById(R.id.sgv_menu);
      pointView = itemView.findViewById(R.id.rl_point);
      adContainer = (ViewGroup) itemView.findViewById(R.id.adContainer);
    }

    /**
     * Only the row at position 1 shows the ad container, and the ad listener is asked to fill it
     * on every bind of that row.
     */
    public void bind(final String key, boolean editMode, int position) {
      if (position == 1) {
        adContainer.setVisibility(View.VISIBLE);
      } else {
        adContainer.setVisibility(View.GONE);
      }
      if (position == 1 && adListener != null) {
        adListener.onShowAd(adContainer);
      }
      titleView.setText(titles.get(key));
      // A new grid adapter is built on each bind from the group's items, looked up with the titles
      // key, plus the edit flag and the shared selection list.
      MenuGridAdapter menuGridAdapter = new MenuGridAdapter(context, groupedItems.get(key),
          editMode, items);
      gridView.setAdapter(menuGridAdapter);
    }
  }

  class SpacerViewHolder extends RecyclerView.ViewHolder {

    public SpacerViewHolder(View itemView) {
      super(itemView);
    }
  }
}
