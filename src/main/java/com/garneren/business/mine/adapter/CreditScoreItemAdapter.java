/*
 * Renders credit score entries as an icon resource, a name and a description, and sets the score
 * text to empty on every bind.
 */
package com.garneren.business.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.CreditScoreItem;

import java.util.List;

public class CreditScoreItemAdapter extends BaseQuickAdapter<CreditScoreItem, BaseViewHolder> {

    public CreditScoreItemAdapter(@Nullable List<CreditScoreItem> data) {
        super(R.layout.mine_item_credit_score, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CreditScoreItem item) {
        ImageView imageView = helper.getView(R.id.iv_icon);
        imageView.setImageResource(item.iconRes);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_desc, item.desc);
        // Clearing the score on each bind keeps a recycled row from showing text left over from an
        // earlier item.
        helper.setText(R.id.tv_score, "");
    }
}
