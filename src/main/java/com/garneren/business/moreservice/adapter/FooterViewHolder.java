/*
 * Plain holder that adds nothing to RecyclerView.ViewHolder; CountSectionAdapter uses it for its
 * trailing filler row.
 */
package com.garneren.business.moreservice.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * view holder for footers.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

  public FooterViewHolder(View itemView) {
    super(itemView);
  }
}
