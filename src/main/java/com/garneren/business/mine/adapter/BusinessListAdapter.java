/*
 * Shows business entries as a title and a time in the row layout given to the super constructor,
 * with each title drawn fake-bold on every bind and given 0.07 em extra letter spacing where the
 * platform allows.
 */
package com.garneren.business.mine.adapter;

import android.os.Build;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.BusinessItem;

import java.util.ArrayList;

public class BusinessListAdapter extends BaseQuickAdapter<BusinessItem, BaseViewHolder> {

    public BusinessListAdapter(ArrayList<BusinessItem> datas) {
        super(R.layout.mine_item_business_content, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessItem item) {
        ((TextView) helper.getView(R.id.business_title)).getPaint().setFakeBoldText(true);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((TextView) helper.getView(R.id.business_title)).setLetterSpacing(0.07f);
        }
        helper.setText(R.id.business_title, item.title)
                .setText(R.id.business_time, item.time);
    }
}
