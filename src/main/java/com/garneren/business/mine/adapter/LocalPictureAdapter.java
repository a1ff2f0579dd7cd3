/*
 * Renders a picture-picker grid whose selection is the caller's pictures list. Each cell loads its
 * local image, labels itself with its 1-based place in that list, and registers clicks on the icon
 * and the image for the adapter's child-click listener. Once the list reaches maxCount, unpicked
 * cells fade to show that no more can be added.
 */
package com.garneren.business.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.LocalPicture;
import com.garneren.lib.imageloader.PascImageLoader;

import java.util.List;

public class LocalPictureAdapter extends BaseQuickAdapter<LocalPicture, BaseViewHolder> {

    /**
     * pictures is the caller's list of selected pictures, in the order they were picked.
     */
    protected LocalPictureAdapter(List<LocalPicture> pictures, int maxCount){
        super(0);
        this.pictures = pictures;
        this.maxCount = maxCount;
    }

    private int maxCount;
    private int selectedCount;

    private int itemSpan;
    private int itemWidth;
    private int itemHeight;

    private List<LocalPicture> pictures;

    /**
     * Linear search using equals; a picture not in the list gets "", and the third picked picture
     * gets "3".
     */
    private String getPositionLabel(LocalPicture picture) {
        String position = "";
        for (int index = 0; index < pictures.size(); index++) {
            LocalPicture temp = pictures.get(index);
            if (temp.equals(picture)) {
                position = String.valueOf(index + 1);
                break;
            }
        }
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalPicture item) {
        PascImageLoader.getInstance()
                .loadLocalImage(item.path, helper.<ImageView>getView(R.id.img_local), R.drawable.mine_bg_default_image_color, 2);

        helper.getView(R.id.tv_position).setSelected(item.isSelected());
        helper.setText(R.id.tv_position, getPositionLabel(item));

        selectedCount = pictures.size();
        // With maxCount 9 and nine picked, picked cells stay at full alpha and the others drop to
        // 0.4; below the cap every cell is opaque.
        if (selectedCount >= maxCount) {
            if (item.isSelected()) {
                helper.itemView.setAlpha(1.0f);
            } else {
                helper.itemView.setAlpha(0.4f);
            }
        } else {
            helper.itemView.setAlpha(1.0f);
        }

        helper.addOnClickListener(R.id.fl_icon)
                .addOnClickListener(R.id.img_local);

        // A positive itemSpan gives the picture frame a fixed itemWidth by itemHeight; otherwise
        // the layout's own size stays.
        boolean isPortrait = itemSpan > 0;
        if (isPortrait) {
            View pictureView = helper.getView(R.id.fl_picture);
            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            pictureView.setLayoutParams(layoutParams);
        }
    }
}
