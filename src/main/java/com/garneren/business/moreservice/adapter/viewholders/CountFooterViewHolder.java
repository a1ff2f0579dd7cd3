/*
 * Holds a footer row and looks up its title text view once, at construction, so later binding
 * writes to it without another layout search.
 */
package com.garneren.business.moreservice.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.service.R;

public class CountFooterViewHolder extends RecyclerView.ViewHolder {

  TextView titleView;

  public CountFooterViewHolder(View itemView) {
    super(itemView);
    titleView = (TextView) itemView.findViewById(R.id.title);
  }
}
