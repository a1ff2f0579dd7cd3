/*
 * Holds a header row. The constructor finds the title text view by its id once, and setTitle
 * writes the given text straight into that cached view, so the inflated layout has to contain that
 * id.
 */
package com.garneren.business.moreservice.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.service.R;

public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

  TextView titleView;

  public CountHeaderViewHolder(View itemView) {
    super(itemView);
    titleView = (TextView) itemView.findViewById(R.id.tv_title);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }
}
