/*
 * Declares a view holder whose only, protected constructor passes a null item view up.
 */
package com.garneren.business.moreservice.adapter.viewholders;

import androidx.recyclerview.widget.RecyclerView;

public class AgendaItemViewHolder extends RecyclerView.ViewHolder{

  protected AgendaItemViewHolder() {
    super(null);
  }
}
