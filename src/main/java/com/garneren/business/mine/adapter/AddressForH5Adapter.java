/*
 * Binds address rows for a picker: name, the address parts joined without spaces, phone, and a
 * default tag when defaultFlag is "1". A check mark shows on the row whose addressId matches the
 * id that addressJs holds for its current type, and the last row drops its divider.
 */
package com.garneren.business.mine.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.AddressJsJson;
import com.garneren.business.mine.params.AddressItem;

public class AddressForH5Adapter extends BaseQuickAdapter<AddressItem, BaseViewHolder> {

    AddressJsJson addressJs;

    protected AddressForH5Adapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressItem item) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_address, item.province + item.city + item.district + item.detailAddress)
                .setText(R.id.tv_phone, item.phone);

        if ("1".equals(item.defaultFlag)) {
            helper.getView(R.id.tv_default).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_default).setVisibility(View.GONE);
        }

        // Type "0" compares with the type-zero id and type "1" with the type-one id; for any other
        // type the check mark keeps whatever visibility the recycled view already had.
        if ("0".equals(addressJs.getType())) {
            if (item.addressId.equals(addressJs.getTypeZeroAddressId())) {
                helper.getView(R.id.iv_default_address).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_default_address).setVisibility(View.GONE);
            }
        } else if ("1".equals(addressJs.getType())) {
            if (item.addressId.equals(addressJs.getTypeOneAddressId())) {
                helper.getView(R.id.iv_default_address).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_default_address).setVisibility(View.GONE);
            }
        }

        // indexOf finds the first equal item, so of five rows only index 4, the last, hides its
        // divider.
        int position = getData().indexOf(item);
        helper.setVisible(R.id.v_divider, position == getData().size() - 1 ? false : true);
    }
}
