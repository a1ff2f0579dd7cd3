/*
 * Supplies the header side of SectionedRecyclerViewAdapter with a default layout whose title view
 * is found by id and bound from getHeaderTitle. Footers are turned off, and the footer and
 * trailing create methods return null. Those methods run only if a subclass enables footers or the
 * trailing row, so such a subclass must override them too.
 */
package com.garneren.business.moreservice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.service.R;

/**
 * 简单的带section的adapter.
 * @param <VH> item view holder
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder> extends
    SectionedRecyclerViewAdapter<HeaderViewHolder, VH, RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

  /**
   * @see LayoutRes
   */
  @LayoutRes
  protected int getHeaderLayoutRes() {
    // A subclass may replace this layout, but the new layout must contain the view id returned by
    // getHeaderTextId.
    return R.layout.more_service_view_header;
  }

  /**
   * @see IdRes
   */
  @IdRes
  protected int getHeaderTextId() {
    return R.id.title_text;
  }

  @Override
  protected HeaderViewHolder createSectionHeaderViewHolder(ViewGroup parent, int viewType) {
    View header = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutRes(), parent, false);
    return new HeaderViewHolder(header, getHeaderTextId());
  }

  @Override
  protected void bindSectionHeader(HeaderViewHolder holder, int index) {
    holder.setTitle(getHeaderTitle(index));
  }

  protected abstract String getHeaderTitle(int index);

  protected boolean hasSectionFooter(int index){
    return false;
  }

  @Override
  protected RecyclerView.ViewHolder createSectionFooterViewHolder(ViewGroup parent,
      int viewType) {

    return null;
  }

  @Override
  protected void bindSectionFooter(RecyclerView.ViewHolder holder, int index) {

  }

  @Override
  protected RecyclerView.ViewHolder createTrailingViewHolder(ViewGroup parent, int viewType){
    return null;
  }

  @Override
  protected void bindTrailingItem(RecyclerView.ViewHolder holder, int position){

  }
}
