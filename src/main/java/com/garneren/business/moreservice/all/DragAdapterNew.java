/*
 * Backs a drag-to-reorder grid whose last cell is always the add placeholder from
 * ServiceItemHelper, without tracking any selection map. Every change runs through
 * moveAddItemToEnd, which re-appends the placeholder and refreshes the whole list. moveItem
 * instead sends a move notification so drags animate. Tapping a non-fixed cell removes its item
 * and then reports the item and its tap-time position to the listener.
 */
package com.garneren.business.moreservice.all;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.helpers.IconResolver;
import com.garneren.business.moreservice.helpers.ServiceItemHelper;
import com.garneren.business.service.R;
import com.garneren.lib.imageloader.PascImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragAdapterNew extends RecyclerView.Adapter<DragAdapterNew.DragViewHolder> {

  /**
   * Order here is the on-screen order; getItems returns this instance, so outside edits to it are
   * not announced to the RecyclerView.
   */
  private ArrayList<MoreServiceItem> items = new ArrayList<>();
  private NewEditItemClickListener itemClickListener;

  public DragAdapterNew() {
  }

  // 把添加按钮移到末尾
  void moveAddItemToEnd() {
    // remove(Object) drops only the first element equal to the placeholder before it is appended,
    // so the placeholder ends last whether or not it was present.
    items.remove(ServiceItemHelper.getAddItem());
    items.add(ServiceItemHelper.getAddItem());
    notifyDataSetChanged();
  }

  // 返回不含添加按钮的列表
  public ArrayList<MoreServiceItem> getItemsExcludingAddButton() {
    ArrayList<MoreServiceItem> result = new ArrayList<>();
    for (MoreServiceItem item : items) {
      // Compared by reference; the result is a new list, so changing it leaves the adapter
      // untouched.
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
   * Wraps the helper check so an out-of-range position is printed and reported as not fixed.
   */
  public boolean isFixedItem(int position) {
    try {
      return ServiceItemHelper.isFixedItem(items.get(position));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public void onBindViewHolder(@NonNull DragViewHolder holder, final int position) {
    final MoreServiceItem item = items.get(position);
    // Fixed cells keep an invisible remove badge so their layout matches the other cells.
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
        // The captured item is removed. The listener gets its position at the tap, after the list
        // has already been refreshed.
        items.remove(item);
        moveAddItemToEnd();
        if (itemClickListener != null) {
          itemClickListener.onEditItemClick(current, item);
        }
      }
    });
    // A local drawable found by IconResolver wins over loading the icon as a URL; a null icon
    // clears the image so a recycled cell drops its old logo.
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

  public void addOrRemoveItem(int checked, int position, MoreServiceItem item,
      List<MoreServiceItem> modifiedItems) {
    // Unchecking removes the first equal item and leaves the list as is if none matches. Checking
    // appends: for [A, +], adding C gives [A, +, C], and moveAddItemToEnd turns it into [A, C, +].
    // An item already present is appended again.
    if (checked == 0) {
      items.remove(item);
    } else {
      items.add(item);
    }
    moveAddItemToEnd();
  }

  /**
   * Adjacent swaps shift the in-between items by one: moving 3 to 0 in [A, B, C, D] gives [D, A,
   * B, C]. There are no bounds or fixed-item checks and the result is always true.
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
   * The given list's elements are copied in, so later changes to the argument are not seen.
   */
  public void setItems(List<MoreServiceItem> items) {
    this.items.clear();
    this.items.addAll(items);
    moveAddItemToEnd();
  }

  public void setOnEditItemClickListener(NewEditItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public interface NewEditItemClickListener {

    void onEditItemClick(int position, MoreServiceItem item);
  }
}
