/*
 * Backs a drag-to-reorder grid of chosen service items whose last cell is always the add
 * placeholder from ServiceItemHelper. Each change goes through moveAddItemToEnd, which re-appends
 * the placeholder and refreshes the whole list; this covers setItems, a selection toggle and a tap
 * on a cell. Only moveItem sends a finer move notification, so a drag can animate. Tapping a
 * non-fixed cell removes its item, marks it unchecked in checkedStates and reports it to the
 * registered listener.
 */
package com.garneren.business.moreservice.all;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.helpers.IconResolver;
import com.garneren.business.moreservice.helpers.ServiceItemHelper;
import com.garneren.business.service.R;
import com.garneren.lib.imageloader.PascImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DragAdapter extends RecyclerView.Adapter<DragAdapter.DragViewHolder> {

  /**
   * Order here is the on-screen order; getItems hands out this same instance, so changes made
   * through it are not announced to the RecyclerView.
   */
  private ArrayList<MoreServiceItem> items = new ArrayList<>();
  private EditItemClickListener itemClickListener;
  /**
   * Maps an item identifier to whether it is selected; entries become false on removal by tap or
   * unchecking and true on checking, and are never deleted here.
   */
  public HashMap<String, Boolean> checkedStates;

  public DragAdapter() {
    checkedStates = new HashMap<>();
  }

  /**
   * Removes only the first item whose identifier equals the given one, without notifying. As a
   * side effect it stores each visited item's identifier in cachedIdentifier, stopping at the
   * match. A null identifier matches nothing.
   */
  private void removeByIdentifier(String identifier) {
    int index = -1;
    for (int i = 0, count = items.size(); i < count; i++) {
      MoreServiceItem item = items.get(i);
      item.cachedIdentifier = item.getIdentifier();
      if (item.cachedIdentifier != null && item.cachedIdentifier.equals(identifier)) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      items.remove(index);
    }
  }

  // 把添加按钮移到末尾
  void moveAddItemToEnd() {
    // ArrayList.remove(Object) uses equals and drops only the first match before the append, so
    // the placeholder ends up last whether or not it was already in the list.
    items.remove(ServiceItemHelper.getAddItem());
    items.add(ServiceItemHelper.getAddItem());
    notifyDataSetChanged();
  }

  // 返回不含添加按钮的列表
  public ArrayList<MoreServiceItem> getItemsExcludingAddButton() {
    // Filters by reference, unlike the equals-based removal above, and returns a new list, so
    // changing it leaves the adapter untouched.
    ArrayList<MoreServiceItem> result = new ArrayList<>();
    for (MoreServiceItem item : items) {
      if (item != ServiceItemHelper.getAddItem()) {
        result.add(item);
      }
    }
    return result;
  }

  public ArrayList<MoreServiceItem> getItems() {
    return items;
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }


  /**
   * An out-of-range position, or any other exception, is printed and yields false.
   */
  public boolean isCurrentItem(int position) {
    try {
      MoreServiceItem item = items.get(position);
      String identifier = item.getIdentifier();
      return identifier != null && identifier
          .equals(MoreServiceManager.getInstance().getCurrentIdentifier());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public void onBindViewHolder(@NonNull DragViewHolder holder, final int position) {
    final MoreServiceItem item = items.get(position);
    final String identifier = item.getIdentifier();
    // Fixed items keep their remove badge in the layout but invisible, so all cells stay the same
    // size.
    if (ServiceItemHelper.isFixedItem(items.get(position))) {
      holder.editBgView.setBackgroundResource(R.mipmap.more_service_edit_remove);
      holder.editBgView.setVisibility(View.INVISIBLE);
    } else {
      holder.editBgView.setBackgroundResource(R.mipmap.more_service_edit_remove);
      holder.editBgView.setVisibility(View.VISIBLE);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A drag moves cells without rebinding, so the cell's position is read now; the captured
        // item is still the one it shows.
        int current = holder.getAdapterPosition();
        if (current < 0 || current >= items.size()) {
          return;
        }
        if (ServiceItemHelper.isFixedItem(item)) {
          return;
        }
        // The captured item is removed. The listener receives its position at the tap.
        items.remove(item);
        if (!TextUtils.isEmpty(identifier)) {
          checkedStates.put(identifier, false);
        }
        // This already sends a full refresh, so the removed cell is gone before the listener runs.
        moveAddItemToEnd();

        if (itemClickListener != null) {
          itemClickListener.onEditItemClick(current, item);
        }
      }
    });
    // An icon name that IconResolver maps to a local drawable is shown directly; otherwise the
    // string is loaded as an image URL. A null icon clears the image so a recycled cell does not
    // keep its previous logo.
    if (item.icon != null) {
      Integer iconRes = IconResolver.getResourceId(holder.itemView.getContext(), item.icon);
      if (iconRes != null) {
        holder.logoView.setImageResource(iconRes);
      } else {
        PascImageLoader.getInstance().loadImageUrl(item.icon, holder.logoView);
      }
    } else {
      holder.logoView.setImageDrawable(null);
    }
    holder.titleView.setText(item.name);
    holder.itemView.setTag(position);

  }

  @NonNull
  @Override
  public DragViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RelativeLayout itemView = (RelativeLayout) View
        .inflate(parent.getContext(), R.layout.more_service_drag_item, null);
    return new DragViewHolder(itemView);
  }

  public void updateItemSelection(int checked, int position, MoreServiceItem item,
      List<MoreServiceItem> modifiedItems) {
    String identifier = item.getIdentifier();
    if (checked == 0) {
      checkedStates.put(identifier, false);
      removeByIdentifier(identifier);
    } else {
      checkedStates.put(identifier, true);
      // Both branches land on the list's end. For [A, B, +], size is 3, so addAt becomes 3 and C
      // is appended, giving [A, B, +, C]; moveAddItemToEnd then yields [A, B, C, +]. An empty list
      // gives 0. An item already present is appended again.
      int addAt = items.size() - 1;
      if (addAt < 0) {
        addAt = 0;
      } else {
        addAt = items.size();
      }
      items.add(addAt, item);
    }
    moveAddItemToEnd();
  }

  /**
   * Shifts the item by adjacent swaps, which equals removing it and inserting it at toPosition:
   * moving 1 to 3 in [A, B, C, D] gives [A, C, D, B]. No bounds or fixed-item check is done, and
   * the result is always true.
   */
  public boolean moveItem(int fromPosition, int toPosition) {
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(items, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(items, i, i - 1);
      }
    }
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  public class DragViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView logoView;
    public RelativeLayout itemRoot;
    public ImageView editBgView;

    public DragViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.drag_item_tv);
      logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
      itemRoot = (RelativeLayout) itemView.findViewById(R.id.item_view_rl);
      editBgView = (ImageView) itemView.findViewById(R.id.edit_bg_iv);
    }
  }

  /**
   * Copies the given elements into the adapter's own list, so later changes to the argument are
   * not seen, then puts the placeholder last and refreshes.
   */
  public void setItems(List<MoreServiceItem> items) {
    this.items.clear();
    this.items.addAll(items);
    moveAddItemToEnd();
  }

  public void setOnEditItemClickListener(EditItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public interface EditItemClickListener {

    void onEditItemClick(int position, MoreServiceItem item);
  }
}
