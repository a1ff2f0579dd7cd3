/*
 * Renders one row per MessageBean as a summary of a message category. Each row gets a type icon
 * and an unread badge. It also gets the category title, the latest message rendered from HTML and
 * the latest push time. A row's baseline is hidden when its messageType matches the list's last
 * item. Clicks on rl_item go to the adapter's child-click listener.
 */
package com.garneren.business.push.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.push.R;
import com.garneren.business.push.util.TimeFormatter;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.lib.base.util.DensityUtils;

import io.reactivex.annotations.Nullable;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class MessageNewAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    /**
     * Kept from the constructor for the ImageGetter, which needs it for Glide and for the
     * resources that wrap each bitmap.
     */
    private Context context;

    public MessageNewAdapter(Context context,@Nullable List<MessageBean> data) {
        super(R.layout.message_messages_center_list_item2, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // messageType must be non-null, because a switch on a null String throws
        // NullPointerException; unlisted types get the same icon as SERVICE_REMINDER.
        switch (item.messageType) {
            case "SELECTED_ACTIVITIES":
                helper.setImageResource(R.id.iv_message_type, R.drawable.icon_tz_type2);
                break;
            case "EARLY_WARNING_CENTER":
                helper.setImageResource(R.id.iv_message_type, R.drawable.icon_tz_type4);
                break;
            case "NOTIFICATION_MESSAGE":
                helper.setImageResource(R.id.iv_message_type, R.drawable.icon_tz_type3);
                break;
            case "SERVICE_REMINDER":

                helper.setImageResource(R.id.iv_message_type, R.drawable.icon_tz_type1);
                break;
                default:

                    helper.setImageResource(R.id.iv_message_type, R.drawable.icon_tz_type1);
                    break;

        }


        // Compares against the last element of the adapter data, so the baseline is hidden for the
        // final row and for any other row sharing its messageType. getData() is non-empty whenever
        // a row is being bound.
        if (item.messageType.equals(getData().get(getData().size() - 1).messageType)) {
            helper.setVisible(R.id.v_baseline, false);
        } else {
            helper.setVisible(R.id.v_baseline, true);
        }

        // Zero or negative counts hide the badge. Counts of 1 to 99 show the number in a badge
        // fixed at 16dp wide; for example, 7 shows "7". Counts of 100 or more switch to
        // wrap_content so the text fits; for example, 150 shows "99+".
        if (item.unreadMessageNum > 0) {
            helper.setVisible(R.id.tv_item_count, true);
            TextView textView = helper.getView(R.id.tv_item_count);
            // The cast requires the badge's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            if (item.unreadMessageNum < 100) {
                layoutParams.width = DensityUtils.dip2px(textView.getContext(), 16);
                textView.setLayoutParams(layoutParams);
                // Appending "" makes the argument a String, so the text overload is used rather
                // than the int overload that looks up a string resource.
                helper.setText(R.id.tv_item_count, item.unreadMessageNum + "");
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
                helper.setText(R.id.tv_item_count, "99+");
            }

        } else {
            helper.setVisible(R.id.tv_item_count, false);
        }

        helper.setText(R.id.tv_title, item.messageTypeDesc);
        // Non-empty lastedMessage is parsed as HTML. Each img tag is fetched through Glide,
        // blocking on submit().get() until that image loads or fails, and a failure returns null
        // for the image. An empty message clears the text so a recycled row keeps no old content.
        if(!TextUtils.isEmpty(item.lastedMessage)) {
            helper.setText(R.id.tv_content, Html.fromHtml(item.lastedMessage, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    try {
                        Bitmap bitmap = Glide.with(context)
                                .asBitmap().load(source).submit().get();
                        return new BitmapDrawable(context.getResources(),
                                bitmap);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }, null)).setGone(R.id.tv_content, true);
        }else{

            helper.setText(R.id.tv_content, "").setGone(R.id.tv_content, false);
        }
        // A time of zero or less blanks the timestamp instead of formatting 0.
        if (item.lastedPushTime <= 0) {
            helper.setText(R.id.tv_timestamp, "");
        } else {
            helper.setText(R.id.tv_timestamp, TimeFormatter.formatTime(item.lastedPushTime));
        }

        helper.addOnClickListener(R.id.rl_item);
    }

}
