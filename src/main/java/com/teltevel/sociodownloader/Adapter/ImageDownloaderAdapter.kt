/*
 * Lists image files as RecyclerView cells from parallel pathStrings and nameStrings lists indexed
 * alike. Each cell inflates layout_item_image_downloader and shows the file loaded by Glide in
 * onBindViewHolder. The same bind sets a click handler that launches ViewerImageDownloaderActivity
 * with the cell's path and name under the IMAGE_DOWNLOADER keys of MyConstants.
 */
package com.teltevel.sociodownloader.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.utils.MyConstants
import com.teltevel.sociodownloader.viewer_activities.ViewerImageDownloaderActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ImageDownloaderAdapter(
    context: Context,
    private var pathStrings: ArrayList<String>,
    private var nameStrings: ArrayList<String>
) : RecyclerView.Adapter<ImageDownloaderAdapter.MyViewHolder>() {

    private var mContext: Context = context

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null if the layout has no imageViewNew view; the !! in onBindViewHolder would then
         * throw.
         */
        var imageViewNew: ImageView? = itemView.findViewById(R.id.imageViewNew)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_image_downloader
                ,parent,false))
    }

    override fun getItemCount(): Int {
        // The count follows pathStrings alone, so nameStrings needs an entry for every path; an
        // empty list yields zero cells.
        return pathStrings.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        // With DiskCacheStrategy.NONE and skipMemoryCache(true), nothing is reused between binds,
        // so each scroll back reloads the image from its path.
        Glide.with(mContext)
            .load(pathStrings[position])
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            )
            .into(holder.imageViewNew!!)


        // Reads the lists with the position captured at bind time, so a tap sends the path and
        // name shown in that cell.
        holder.itemView.setOnClickListener {

            val intent = Intent(mContext,ViewerImageDownloaderActivity::class.java)
            intent.putExtra(MyConstants.IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_PATH,pathStrings[position])
            intent.putExtra(MyConstants.IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_NAME,nameStrings[position])

            mContext.startActivity(intent)

        }

    }


}
