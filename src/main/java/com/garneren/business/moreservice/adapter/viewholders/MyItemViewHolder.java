/*
 * Holds one service cell: the constructor caches the name text, logo image and edit badge from the
 * item view, and bind sets the name and hands the logo address to Glide. The badge view is public
 * and bind never touches it.
 */
package com.garneren.business.moreservice.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garneren.business.service.R;

public class MyItemViewHolder extends RecyclerView.ViewHolder {

  public ImageView editBgView;
  public TextView nameView;
  public ImageView logoView;

  public MyItemViewHolder(View itemView) {
    super(itemView);
    nameView = (TextView) itemView.findViewById(R.id.tv_name);
    logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
    editBgView = (ImageView) itemView.findViewById(R.id.edit_bg_iv);
  }

  public void bind(String name, String logo) {
    nameView.setText(name);
    // Glide loads asynchronously with the logo view's context, so the image can appear after bind
    // returns.
    Glide.with(logoView.getContext()).load(logo).into(logoView);
  }
}
