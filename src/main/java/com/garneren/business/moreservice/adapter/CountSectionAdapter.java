/*
 * Drives a sectioned grid of service items that has a browse mode and an edit mode. Each section
 * shows a title header and its items, with no section footers, and one blank trailing row closes
 * the list. In edit mode a tap toggles the item in selectedItems and reports the change to the
 * ItemClickListener. It then rebinds everything so each cell's add or remove badge follows the
 * selection. In browse mode a tap goes to the MoreServiceManager click listener, and setEditMode
 * switches modes and seeds the selection.
 */
package com.garneren.business.moreservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.adapter.viewholders.CountFooterViewHolder;
import com.garneren.business.moreservice.adapter.viewholders.CountHeaderViewHolder;
import com.garneren.business.moreservice.adapter.viewholders.MyItemViewHolder;
import com.garneren.business.moreservice.all.data.MoreService;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.helpers.ServiceItemHelper;
import com.garneren.business.service.R;
import com.garneren.lib.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CountSectionAdapter
    extends SectionedRecyclerViewAdapter<CountHeaderViewHolder, MyItemViewHolder, CountFooterViewHolder, FooterViewHolder> {

    public List<MoreService.ServiceSection> sections;
    boolean editMode;
    /**
     * Holds the current selection; contains and indexOf match entries through
     * MoreServiceItem.equals.
     */
    List<MoreServiceItem> selectedItems = new ArrayList<>();
    protected Context context = null;
    private RecyclerView recyclerView;
    private ItemClickListener itemClickListener;
    /**
     * Upper bound on selectedItems; the constructor argument replaces this default.
     */
    private int maxSelectable = 8;

    public CountSectionAdapter(final Context context, RecyclerView recyclerView, final List<MoreService.ServiceSection> data, int maxSelectable) {

        this.maxSelectable = maxSelectable;
        this.context = context;
        sections = data;
        this.recyclerView = recyclerView;
    }

    /**
     * In edit mode fixed items are ignored. Adding needs selectedCount below maxSelectable and
     * reports type 1. Removing reports type 0 but is refused while only one item is selected, so a
     * tap never empties the selection. With maxSelectable 8 the eighth pick is accepted and a
     * ninth shows the toast, formatted with maxSelectable - 1, that is 7. pos is the offset inside
     * the section, as passed from bindItem.
     */
    private void toggleSelection(final MoreServiceItem item, MyItemViewHolder holder, int pos, View view) {
        if (editMode) {
            if (ServiceItemHelper.isFixedItem(item)) {
                return;
            }
            int selectedCount = selectedItems.size();
            if (!selectedItems.contains(item)) {
                if (selectedCount < maxSelectable) {
                    holder.editBgView.setBackgroundResource(R.mipmap.more_service_edit_remove);
                    selectedItems.add(item);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(1, pos, item, selectedItems);
                    }
                    notifyDataSetChanged();
                } else {
                    ToastUtils.toastMsg(String.format(context.getString(R.string.more_service_max_added), maxSelectable - 1));
                }
            } else {
                if (selectedCount == 1) {
                    return;

                }
                holder.editBgView.setBackgroundResource(R.mipmap.more_service_edit_add);
                selectedItems.remove(item);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(0, pos, item, selectedItems);
                }
                notifyDataSetChanged();
            }
        } else {
            // Browse mode forwards the tap with the adapter's context, and only when a listener is
            // registered with the manager.
            if (MoreServiceManager.getInstance().getServiceItemClickListener() != null) {
                MoreServiceManager.getInstance().getServiceItemClickListener().serviceItemClick(context, item);
            }
        }
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    public interface ItemClickListener {
        void onItemClick(int type, int pos, MoreServiceItem selectedItem, List<MoreServiceItem> selectedItems);
    }

    @Override protected int getSectionCount() {
        return sections.size();
    }

    @Override protected int getSectionItemCount(int section) {
        MoreService.ServiceSection sec = sections.get(section);
        List<MoreServiceItem> items = sec.items;
        // A null or empty item list counts as zero, so the section shows only its header.
        return (items == null || items.size() == 0) ? 0 : sec.items.size();
    }

    @Override protected boolean hasSectionFooter(int section) {
        return false;
    }

    /**
     * Adds one blank filler row after the last section; bindTrailingItem sets its height.
     */
    @Override protected boolean hasTrailingItem() {
        return true;
    }

    @Override protected void bindSectionFooter(CountFooterViewHolder holder, int section) {

    }

    @Override protected CountFooterViewHolder createSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View footer = getInflater().inflate(R.layout.more_service_view_count_footer, parent, false);
        return new CountFooterViewHolder(footer);
    }

    /**
     * Both modes show the name on two lines with an end ellipsis. Edit mode picks the add or
     * remove badge from selectedItems, while browse mode clears the background so a recycled
     * holder loses its badge. The click handler receives offset, the position inside the section,
     * not the adapter position.
     */
    @Override protected void bindItem(final MyItemViewHolder holder, final int section, final int offset) {
        final MoreServiceItem item = sections.get(section).items.get(offset);
        holder.bind(item.name, item.icon);

        if (editMode) {
            if (!selectedItems.contains(item)) {
                holder.editBgView.setBackgroundResource(R.mipmap.more_service_edit_add);
            } else {
                holder.editBgView.setBackgroundResource(R.mipmap.more_service_edit_remove);
            }
            holder.nameView.setSingleLine(false);
            holder.nameView.setLines(2);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.nameView.setText(item.name);
        } else {
            holder.editBgView.setBackgroundResource(0);
            holder.nameView.setSingleLine(false);
            holder.nameView.setLines(2);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.nameView.setText(item.name);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        }
        holder.itemView.setOnClickListener(v -> toggleSelection(item, holder, offset, v));
    }

    /**
     * Sets the filler's height to the RecyclerView height minus the height of the last attached
     * child; for example, 1600 px minus a 200 px row gives a 1400 px white row. With no child
     * attached, the holder keeps its current size and background.
     */
    @Override protected void bindTrailingItem(FooterViewHolder holder, int offset) {
        int recyclerViewHeight = recyclerView.getHeight();
        int childLastPos = recyclerView.getChildCount() - 1;
        if (childLastPos >= 0) {
            int lastItemHeight = recyclerView.getLayoutManager().getChildAt(childLastPos).getHeight();
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerViewHeight - lastItemHeight));
        }
    }

    @Override protected void bindSectionHeader(final CountHeaderViewHolder holder, final int section) {
        // A section with no header object leaves the holder's title unchanged, which on a recycled
        // holder is the previous section's title.
        final MoreService.SectionHeader item = sections.get(section).header;
        if (item != null) {
            holder.setTitle(item.title);
        }
    }

    @Override protected MyItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View item = getInflater().inflate(R.layout.more_service_item_more_service2, parent, false);
        return new MyItemViewHolder(item);
    }

    /**
     * Builds the filler as a bare View in code, sized by the same rule as bindTrailingItem; if no
     * child is laid out yet, it gets no layout params here.
     */
    @Override protected FooterViewHolder createTrailingViewHolder(ViewGroup parent, int viewType) {
        int recyclerViewHeight = recyclerView.getHeight();
        int childLastPos = recyclerView.getChildCount() - 1;
        View item = new View(parent.getContext());
        if (childLastPos >= 0) {
            int lastItemHeight = recyclerView.getLayoutManager().getChildAt(childLastPos).getHeight();
            item.setBackgroundColor(context.getResources().getColor(R.color.white));
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerViewHeight - lastItemHeight));
        }
        return new FooterViewHolder(item);
    }

    @Override protected CountHeaderViewHolder createSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View item = getInflater().inflate(R.layout.more_service_view_count_header, parent, false);
        return new CountHeaderViewHolder(item);
    }

    /**
     * Removes the first selected entry equal to item, if one exists, and rebinds in every case so
     * the badges match the selection.
     */
    public void removeSelected(int pos, MoreServiceItem item) {
        int index = selectedItems.indexOf(item);
        if (index >= 0) {
            selectedItems.remove(index);
        }
        notifyDataSetChanged();
    }

    /**
     * Always clears the selection. A new one, passed through ServiceItemHelper.rebuildItems, is
     * taken only when entering edit mode with a non-null list, so leaving edit mode empties the
     * selection.
     */
    public void setEditMode(List<MoreServiceItem> selectedItems, boolean edit) {
        this.editMode = edit;
        this.selectedItems.clear();
        if (edit && selectedItems != null) {
            this.selectedItems.addAll(ServiceItemHelper.rebuildItems(selectedItems));
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
