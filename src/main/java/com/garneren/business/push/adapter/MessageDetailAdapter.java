/*
 * Binds each MessageListItem into one fixed row layout. The icon is chosen from the messageType
 * string, and every row shows the same type label. The row also shows the formatted update time,
 * the title and the brief. Click and long-click are registered on the container so the adapter's
 * child listeners receive them.
 */
package com.garneren.business.push.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.push.R;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.util.TimeFormatter;

import io.reactivex.annotations.Nullable;

import java.util.List;

public class MessageDetailAdapter extends BaseQuickAdapter<MessageListItem, BaseViewHolder> {
    Context context;
    /**
     * Written into tv_type on every row unchanged, so all rows of one adapter share this label.
     */
    String typeLabel;

    public MessageDetailAdapter(Context context, @Nullable List<MessageListItem> data, String typeLabel) {
        super(R.layout.message_messages_detail_item2, data);
        this.context = context;
        this.typeLabel = typeLabel;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListItem item) {
        // messageType must be non-null, because a switch on a null String throws
        // NullPointerException; any unlisted value falls back to the same server icon as
        // SERVICE_REMINDER.
        switch (item.messageType) {
            case "SELECTED_ACTIVITIES":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_activities);
                break;
            case "EARLY_WARNING_CENTER":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_alarm);
                break;
            case "NOTIFICATION_MESSAGE":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_notification);
                break;
            case "SERVICE_REMINDER":
                helper.setImageResource(R.id.iv_icon, R.drawable.message_server);
                break;
            default:
                helper.setImageResource(R.id.iv_icon, R.drawable.message_server);
                break;
        }
        // An empty or null messageContent hides the brief, so a title-only message shows no blank
        // brief line.
        boolean isShowBrief = !TextUtils.isEmpty(item.messageContent);
        // The divider and rv_detail are both keyed on messageContentType differing from "NONE", so
        // these two views always change together.
        helper.setText(R.id.tv_type, typeLabel)
                .setText(R.id.tv_time, TimeFormatter.formatTime(item.updateTime))
                .setText(R.id.tv_title, item.messageTitle)
                .addOnClickListener(R.id.ll_container)
                .addOnLongClickListener(R.id.ll_container)
                .setText(R.id.tv_brief, item.messageContent)
                .setVisible(R.id.tv_brief, isShowBrief)
                .setVisible(R.id.divider, !"NONE".equals(item.messageContentType))
                .setGone(R.id.rv_detail, !"NONE".equals(item.messageContentType));
    }

}
