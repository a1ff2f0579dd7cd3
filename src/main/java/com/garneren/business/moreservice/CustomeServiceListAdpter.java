/*
 * Shows a flat list of service icons in a RecyclerView and binds no text. setItems runs the
 * incoming list through ServiceItemHelper.rebuildItems, stores the result, and then moves the
 * helper's default item to the end, so that item is always the last cell. Binding shows either a
 * local drawable or a remote image for each icon. A tap goes to the click listener held by the
 * MoreServiceManager singleton, unless the item's identifier matches the manager's ignored
 * identifier.
 */
package com.garneren.business.moreservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.helpers.IconResolver;
import com.garneren.business.moreservice.helpers.ServiceItemHelper;
import com.garneren.business.service.R;
import com.garneren.lib.imageloader.PascImageLoader;

import java.util.ArrayList;
import java.util.List;

//自定义列表
public class CustomeServiceListAdpter extends RecyclerView.Adapter<CustomeServiceListAdpter.ServiceViewHolder> {
    /**
     * The adapter owns this list, and getItems returns this same instance, so outside edits appear
     * only after a notify call.
     */
    private List<MoreServiceItem> items = new ArrayList<>();

    private Context context;

    public CustomeServiceListAdpter(Context context) {
        this.context = context;
    }

    public void setItems(List<MoreServiceItem> items) {
        this.items.clear();

        List<MoreServiceItem> rebuildItems = ServiceItemHelper.rebuildItems(items);
        this.items.addAll(rebuildItems);
        moveDefaultItemToEnd();
    }

    /**
     * Removes the first element equal to the default item and then appends the default item, so it
     * is added even when the rebuilt list lacked it; for [A, D, B] the result is [A, B, D]. Ends
     * with a full rebind.
     */
    void moveDefaultItemToEnd() {
        this.items.remove(ServiceItemHelper.getDefaultItem());
        this.items.add(ServiceItemHelper.getDefaultItem());
        notifyDataSetChanged();
    }

    public List<MoreServiceItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int pos) {
        MoreServiceItem item = this.items.get(pos);
        // A resolved local resource id is used first; otherwise the icon string goes to the image
        // loader as a URL. With no icon the drawable is cleared, so a recycled holder does not
        // keep the previous item's image.
        if (item.icon != null) {
            Integer id = IconResolver.resolve(holder.itemView.getContext(), item.icon);
            if (id != null) {
                holder.icon.setImageResource(id);
            } else {
                PascImageLoader.getInstance().loadImageUrl(item.icon, holder.icon);
            }
        } else {
            holder.icon.setImageDrawable(null);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String identifier = item.getIdentifier();
                if (identifier != null && identifier.equals(MoreServiceManager.getInstance().getIgnoredIdentifier()) ){
                    return;
                }

                if (MoreServiceManager.getInstance().getServiceItemClickListener() != null){
                    MoreServiceManager.getInstance().getServiceItemClickListener().serviceItemClick(holder.itemView.getContext(), item);
                }

            }
        });


    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.more_service_custome_sevice_list_item, null);
        return new ServiceViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items != null ? this.items.size() : 0;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private LinearLayout rootView;

        public ServiceViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_logo);
            this.rootView = view.findViewById(R.id.normal_item_rootview);

        }
    }
}
