/*
 * Shows read news entries in a RecyclerView, each row with its title, a fixed type label and the
 * read date. Tapping a row opens the entry's link through PascHybrid, and long-pressing hands the
 * entry to the listener given to setOnLongClickListener, so that listener is to be set before rows
 * can be long-pressed. setData swaps the whole list and rebinds every row.
 */
package com.pingan.smt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garneren.bussnesscommon.R
import com.garneren.bussnesscommon.service.NewReadBean
import com.garneren.lib.hybrid.PascHybrid
import java.text.SimpleDateFormat
import java.util.Date

class NewsReadHistoryAdapter(var context: Context, var list:ArrayList<NewReadBean>) : RecyclerView.Adapter<NewsReadHistoryAdapter.NewReadViewHolder>(){


    /**
     * Keeps the passed list itself rather than copying it, and notifyDataSetChanged rebinds all
     * rows because no per-item change is reported.
     */
    fun setData(list: ArrayList<NewReadBean>){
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
     * Formats epoch milliseconds as year-month-day in the device's default time zone and locale;
     * for example 0 gives 1970-01-01 in a UTC zone.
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
        // Both listeners are set again on every bind, so a recycled row acts on the entry it now
        // shows.
        holder.rootview.setOnClickListener{

            PascHybrid.getInstance().start(context,databean.link)
        }
        holder.rootview.setOnLongClickListener{
            onLongClickListener.onLongClick(databean)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    interface OnLongClickListener {
        fun onLongClick(bean: NewReadBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewReadViewHolder {
        // attachToRoot is false so the RecyclerView adds the view itself while the parent's layout
        // params still apply.
        var view = LayoutInflater.from(context).inflate(R.layout.item_news_read_list_act_rlv,parent,false)
        return NewReadViewHolder(view)
    }

    inner class NewReadViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        lateinit var rootview: ConstraintLayout
        lateinit var title: TextView
        lateinit var type: TextView
        lateinit var tvTime: TextView


        /**
         * Looks the views up once per holder, so binding only assigns values.
         */
        init {
            rootview = itemView.findViewById(R.id.item_news_read_act_rootview)
            title = itemView.findViewById(R.id.item_news_read_act_title)
            type = itemView.findViewById(R.id.item_news_read_act_type)
            tvTime = itemView.findViewById(R.id.item_news_read_act_time)
        }

    }
}
