/*
 * Lists saved addresses with a shortened name, a space-separated address, a grouped phone number
 * and a default tag, and routes taps on the edit icon to the adapter's child-click listener.
 */
package com.garneren.business.mine.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.params.AddressItem;

import java.util.List;

public class MyAddressAdapter extends BaseQuickAdapter<AddressItem, BaseViewHolder> {

    public MyAddressAdapter(List<AddressItem> data) {
        super(R.layout.mine_item_my_address, data);
    }

    /**
     * Names longer than four characters keep three plus "...", so a five-character name shows as
     * three characters and an ellipsis.
     */
    private String getShortName(AddressItem item) {
        String name = item.name;
        if (name.length() > 4) {
            name = name.substring(0, 3) + "...";
        }
        return name;
    }

    /**
     * Groups an 11-digit number as 3-4-4, so "12345678901" becomes "123 4567 8901"; it needs at
     * least 11 characters or substring throws.
     */
    private String formatPhone(AddressItem item) {
        String phone = item.phone;
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressItem item) {
        // A null city or district becomes empty, which leaves two spaces between the neighbouring
        // parts.
        helper.setText(R.id.tv_name, getShortName(item))
                .setText(R.id.tv_address, item.province + " " + (item.city == null ? "" : item.city) + " " + (item.district == null ? "" : item.district) + " " + item.detailAddress)
                .setText(R.id.tv_phone, formatPhone(item));

        // 是否默认地址
        if ("1".equals(item.defaultFlag)) {
            helper.getView(R.id.tv_default).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_default).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_edit_address);
    }
}
