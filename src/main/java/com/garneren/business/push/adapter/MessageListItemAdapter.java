/*
 * Renders MessageListItem rows in a multi-type list where item type 2 also loads an image into
 * iv_content. Both branches first set the raw summary and then overwrite it with an HTML
 * rendering. Inline images in that HTML are fetched with Glide through an ImageGetter, which needs
 * the context cached from the row's view. Every row registers click and long-click on
 * ll_container. The protected constructor passes null data, so the adapter starts empty and is
 * created only by subclasses or this package.
 */
package com.garneren.business.push.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.push.R;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.util.TimeFormatter;
import com.garneren.lib.imageloader.PascCallback;
import com.garneren.lib.imageloader.PascImageLoader;

import java.util.concurrent.ExecutionException;

public class MessageListItemAdapter extends BaseMultiItemQuickAdapter<MessageListItem, BaseViewHolder> {

    /**
     * Refreshed from the bound row's view on each convert call, and read later by the ImageGetter
     * to reach Glide and the resources.
     */
    private Context context;

    protected MessageListItemAdapter() {
        super(null);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MessageListItem item) {
        context = holder.itemView.getContext();

        // Item type 2 is the only branch that loads iv_content; every other type shares the else
        // branch.
        if (item.getItemType() == 2) {
            holder.setText(R.id.tv_title, item.messageTitle);
            // The plain summary is replaced at the HTML step below, so it is visible only until
            // that call runs.
            holder.setText(R.id.tv_content, item.messageSummary);

            // The two 0 arguments are passed to the loader as given. On success, postInvalidate
            // asks the view to redraw with the loaded image and may be called off the UI thread;
            // an error leaves the view unchanged.
            PascImageLoader.getInstance().loadImageUrl(item.messageImage, holder.getView(R.id.iv_content), 0
                    , 0, new PascCallback() {

                        @Override
                        public void onSuccess() {
                            holder.getView(R.id.iv_content).postInvalidate();
                        }

                        @Override
                        public void onError() {

                        }
                    });

            holder.setText(R.id.tv_time, TimeFormatter.formatTime(item.updateTime));
            // Html.fromHtml calls getDrawable for each img tag while it parses. submit().get()
            // blocks until Glide delivers the bitmap, so the call returns only after every image
            // has loaded or failed. Any failure is printed, and null is returned for that image.
            holder.setText(R.id.tv_content, Html.fromHtml(item.messageSummary, new Html.ImageGetter() {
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
            }, null));
        } else {
            // Same title, summary, time and HTML handling as type 2, with no iv_content image.
            holder.setText(R.id.tv_title, item.messageTitle);
            holder.setText(R.id.tv_content, item.messageSummary);
            holder.setText(R.id.tv_time, TimeFormatter.formatTime(item.updateTime));
            holder.setText(R.id.tv_content, Html.fromHtml(item.messageSummary, new Html.ImageGetter() {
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
            }, null));
        }

        // Registered after either branch, so the container click and long-click reach the adapter
        // for every item type.
        holder.addOnClickListener(R.id.ll_container);
        holder.addOnLongClickListener(R.id.ll_container);

    }

}
