/*
 * Holds a section header row and looks up its title view once by the given id; setTitle throws
 * NullPointerException if the layout lacks that id.
 */
package com.garneren.business.moreservice.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * view holder for headers.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

  protected TextView titleView = null;

  public HeaderViewHolder(View itemView, @IdRes int id) {
    super(itemView);
    titleView = itemView.findViewById(id);
  }

  public void setTitle(String title){
    this.titleView.setText(title);
  }
}
