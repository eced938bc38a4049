/*
 * Feeds a RecyclerView from a list of title-and-icon models. onCreateViewHolder inflates the
 * generic item layout with the given context, and onBindViewHolder copies the model at each
 * position into the holder's views. A tap hands the row's current adapter position to the
 * callback.
 */
package com.teltevel.sociodownloader.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.teltevel.sociodownloader.Models.MyGenericModel
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.interfaces.MyAppAdapterCallback

/**
 * Shows each model as its icon and title; a tap reports the item's position to the callback.
 */
class MyGenericItemAdapter(
    private val list: ArrayList<MyGenericModel>,
    private val mContext: Context,
    private val callback: MyAppAdapterCallback
) : RecyclerView.Adapter<MyGenericItemAdapter.MyViewHolder>() {

    /**
     * Looks the icon and title views up once per inflated row, so binding a reused row does no
     * lookup.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.layout_item_generic, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.ivIcon.setImageResource(list[position].icon)
        holder.tvTitle.text = list[position].title
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so a row that
            // moved since binding reports where it is now; during removal it can be
            // RecyclerView.NO_POSITION.
            callback.itemClicked(holder.adapterPosition)
        }
    }
}
