/*
 * Lists read service entries, each row showing a title, a fixed type label, the read date and an
 * icon loaded from a URL. A tap parses the entry's JSON content into a ModuleSectionService, picks
 * a target URL, fills its placeholders, builds request params from it and starts the service
 * through ServiceProtocol. A long press hands the entry to the listener given to
 * setOnLongClickListener, so that listener is to be set first. setData swaps the whole list and
 * rebinds every row.
 */
package com.pingan.smt.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garneren.bussnesscommon.R
import com.garneren.bussnesscommon.adapter.ModuleSectionService
import com.garneren.bussnesscommon.service.ServiceReadBean
import com.garneren.lib.imageloader.PascImageLoader
import com.garneren.lib.router.ServiceProtocol
import com.garneren.lib.widget.tangram.util.ConfigUtils
import com.garneren.lib.workspace.handler.util.ProtocolUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Takes a Context for inflating rows and a separate Activity, which is what the click handler
 * passes to startService.
 */
class ServiceNewsReadHistoryAdapter(var context: Context, var activity: Activity,var list:ArrayList<ServiceReadBean>) : RecyclerView.Adapter<ServiceNewsReadHistoryAdapter.NewReadViewHolder>(){


    /**
     * Keeps the passed list itself rather than copying it, and rebinds all rows.
     */
    fun setData(list: ArrayList<ServiceReadBean>){
        this.list =list
        notifyDataSetChanged()
    }

    private lateinit var onLongClickListener : OnLongClickListener

    fun setOnLongClickListener(onLongClickListener : OnLongClickListener){
        this.onLongClickListener = onLongClickListener
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone; for example
     * 0 gives 1970-01-01 in a UTC zone.
     */
    fun timeFormat(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(Date(time))
    }
    override fun onBindViewHolder(holder: NewReadViewHolder, position: Int) {
        val databean = list[position]
        holder.title.text = databean.title//标题
        holder.type.text = "新闻资讯"
        holder.tvTime.text = timeFormat(databean.time.toLong())

        // The icon is loaded on every bind, so a recycled row shows the current entry's icon.
        PascImageLoader.getInstance()
                .loadImageUrl(databean.icon, holder.imageTv)
        holder.rootview.setOnClickListener{
            // Content is parsed only on tap; Gson yields null for empty JSON, and then the click
            // does nothing.
            val section: ModuleSectionService =
                    Gson().fromJson(databean.content, ModuleSectionService::class.java)
                    ?: return@setOnClickListener
            // g is tried first, then a().b when g is null or empty; if both are empty, nothing is
            // started.
            var url = section.g
            if (TextUtils.isEmpty(url)) {
                url = section.a().b
            }
            if (TextUtils.isEmpty(url)) {
                return@setOnClickListener
            }
            // Placeholders are filled before params are parsed, so the params come from the final
            // URL.
            url = ProtocolUtils.handleUrlPlaceholder(url)
            val params: MutableMap<String, String> =
                    ConfigUtils.parseParamsByRegex(
                            url
                    )
            // For the weather detail path, cityName is set to a fixed value, replacing any
            // cityName parsed from the URL.
            if (url.contains("/weather/detail/main")) {
                params["cityName"] = "绵阳市"
            }

            // h and m only ever add their flags as "true"; when they are false, whatever the URL
            // supplied stays.
            if (section.h) {
                params["needLogin"] = "true"
            }
            if (section.m) {
                params["needCert"] = "true"
            }
            ServiceProtocol.instance().startService(activity, url, params)
        }
        holder.rootview.setOnLongClickListener{
            // Returning true consumes the long press, so no click follows it.
            onLongClickListener.onLongClick(databean)
            true
        }
    }

    interface OnLongClickListener {
        fun onLongClick(bean: ServiceReadBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewReadViewHolder {
        // attachToRoot is false so the RecyclerView adds the view itself.
        var view = LayoutInflater.from(context).inflate(R.layout.item_service_news_read_list,parent,false)
        return NewReadViewHolder(view)
    }

    inner class NewReadViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        lateinit var rootview: LinearLayout
        lateinit var title: TextView
        lateinit var type: TextView
        lateinit var tvTime: TextView
        lateinit var imageTv: ImageView

        /**
         * Looks the five views up once per holder, so binding only assigns values.
         */
        init {
            rootview = itemView.findViewById(R.id.item_news_read_act_rootview)
            title = itemView.findViewById(R.id.item_news_read_act_title)
            type = itemView.findViewById(R.id.item_news_read_act_type)
            tvTime = itemView.findViewById(R.id.item_news_read_act_time)
            imageTv = itemView.findViewById(R.id.image_iv)
        }

    }
}
