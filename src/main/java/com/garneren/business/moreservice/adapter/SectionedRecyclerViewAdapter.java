/*
 * Maps a RecyclerView's flat positions onto sections, each made of a header, its items and an
 * optional footer, plus an optional trailing row after the last section. Four parallel arrays
 * indexed by adapter position record whether a position is a header or a footer, its section, and
 * its offset within the section. Subclasses supply the counts and create and bind each kind of
 * row. This class picks the view type, dispatches creation by type and binding by position, and
 * rebuilds the map on attach and on every data change notice.
 */
package com.garneren.business.moreservice.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带section的RecyclerViewAdatper.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder,
    F extends RecyclerView.ViewHolder, LF extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * These four arrays always have length totalCount, are rebuilt together, and stay null until the
   * first refresh.
   */
  private int[] sectionIndices = null;
  private int[] positionsInSection = null;

  private boolean[] headerFlags = null;
  private boolean[] footerFlags = null;

  /**
   * Number of rows in the map; getItemCount reports 0 until the first refresh.
   */
  private int totalCount = 0;

  // 构造函数
  public SectionedRecyclerViewAdapter() {
    // The adapter registers its own observer, so each notify call rebuilds the map synchronously,
    // before RecyclerView lays out with the new counts.
    registerAdapterDataObserver(new DataChangeObserver());
  }

  private void setItemInfo(int position, boolean isHeader, boolean isFooter,
      int sectionIndex, int positionInSection) {
    headerFlags[position] = isHeader;
    footerFlags[position] = isFooter;
    sectionIndices[position] = sectionIndex;
    positionsInSection[position] = positionInSection;
  }


  protected abstract int getSectionCount();

  protected abstract int getSectionItemCount(int sectionIndex);

  protected abstract H createSectionHeaderViewHolder(ViewGroup parent, int viewType);

  protected abstract void bindSectionHeader(H holder, int index);

  protected abstract boolean hasSectionFooter(int sectionIndex);

  protected abstract F createSectionFooterViewHolder(ViewGroup parent, int viewType);

  protected abstract void bindSectionFooter(F holder, int index);

  protected boolean hasTrailingItem() {
    return false;
  }

  protected abstract LF createTrailingViewHolder(ViewGroup parent, int viewType);

  protected abstract void bindTrailingItem(LF holder, int position);

  protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

  protected abstract void bindItem(VH holder, int sectionIndex, int posInSection);

  private void refreshItemMap() {
    totalCount = countTotalItems();
    allocateArrays(totalCount);
    buildItemMap();
  }

  private void allocateArrays(int size) {
    sectionIndices = new int[size];
    positionsInSection = new int[size];
    headerFlags = new boolean[size];
    footerFlags = new boolean[size];
  }

  /**
   * Each section adds its item count plus one for the header, plus one more if it has a footer;
   * the trailing row adds one. Sections of 2 and 3 items with no footers and a trailing row give 3
   * + 4 + 1 = 8.
   */
  private int countTotalItems() {
    int totalCount = 0;
    for (int i = 0, indexCount = getSectionCount(); i < indexCount; i++) {
      totalCount += getSectionItemCount(i) + 1; // 1 for the header
      if (hasSectionFooter(i)) {
        totalCount++;
      }
    }
    if (hasTrailingItem()) {
      totalCount++;
    }
    return totalCount;
  }

  /**
   * Walks the sections in the same order as countTotalItems, so both must read the same subclass
   * counts. For the 8-row example: 0 is the header of section 0, 1-2 are its items, 3 is the
   * header of section 1, and 4-6 are its items. Slot 7, the trailing row, keeps false flags and
   * section 0.
   */
  private void buildItemMap() {
    int position = 0;
    int sectionCount = getSectionCount();
    for (int i = 0; i < sectionCount; i++) {
      setItemInfo(position, true, false, i, 0);
      position++;
      for (int j = 0; j < getSectionItemCount(i); j++) {
        setItemInfo(position, false, false, i, j);
        position++;
      }
      if (hasSectionFooter(i)) {
        setItemInfo(position, false, true, i, 0);
        position++;
      }
    }
  }

  @Override
  public int getItemCount() {
    return totalCount;
  }

  /**
   * Checks the trailing row first, then header, footer and item. Headers, footers and the trailing
   * row use the fixed codes -1, -2 and -4 that onCreateViewHolder tests, so an overridden
   * getItemType must avoid those values. An overridden getHeaderType or getFooterType also needs a
   * matching isHeaderType or isFooterType.
   */
  @Override
  public int getItemViewType(int position) {
    if (isTrailingPosition(position)) {
      return -4;
    }
    if (sectionIndices == null) {
      refreshItemMap();
    }
    int sectionIndex = sectionIndices[position];
    int positionInSection = positionsInSection[position];
    if (isHeaderPosition(position)) {
      return getHeaderType(sectionIndex);
    }
    if (isFooterPosition(position)) {
      return getFooterType(sectionIndex);
    }
    return getItemType(sectionIndex, positionInSection);
  }


  protected int getHeaderType(int sectionIndex) {
    return -1;
  }

  protected int getFooterType(int sectionIndex) {
    return -2;
  }

  protected int getItemType(int sectionIndex, int positionInSection) {
    return -3;
  }
  
  protected boolean isFooterType(int itemViewType) {
    return itemViewType == -2;
  }

  public boolean isFooterPosition(int position) {
    if (footerFlags == null) {
      refreshItemMap();
    }
    return footerFlags[position];
  }

  public boolean isTrailingPosition(int position) {
    return hasTrailingItem() && position == totalCount - 1;
  }

  protected boolean isHeaderType(int itemViewType) {
    return itemViewType == -1;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    refreshItemMap();
  }

  /**
   * The casts to the subclass holder types are unchecked; they hold because the position's view
   * type chose the create method that built this holder.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (isTrailingPosition(position)) {
      bindTrailingItem((LF) holder, position);
      return;
    }
    int sectionIndex = sectionIndices[position];
    int positionInSection = positionsInSection[position];
    if (isHeaderPosition(position)) {
      bindSectionHeader((H) holder, sectionIndex);
    } else if (isFooterPosition(position)) {
      bindSectionFooter((F) holder, sectionIndex);
    } else {
      bindItem((VH) holder, sectionIndex, positionInSection);
    }
  }

  /**
   * Tests header, then footer, then trailing; any other code, including -3 and custom item types,
   * goes to createItemViewHolder.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return isHeaderType(viewType)
        ? createSectionHeaderViewHolder(parent, viewType)
        : isFooterType(viewType)
        ? createSectionFooterViewHolder(parent, viewType)
            : viewType == -4
            ? createTrailingViewHolder(parent, viewType)
        : createItemViewHolder(parent, viewType);
  }

  public boolean isHeaderPosition(int position) {
    if (headerFlags == null) {
      refreshItemMap();
    }
    return headerFlags[position];
  }


  /**
   * Any change notice, whatever its range, triggers a full rebuild rather than patching the
   * arrays.
   */
  class DataChangeObserver extends RecyclerView.AdapterDataObserver {

    @Override
    public void onChanged() {
      refreshItemMap();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      refreshItemMap();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      refreshItemMap();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      refreshItemMap();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      refreshItemMap();
    }
  }

}
