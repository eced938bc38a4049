/*
 * Shows the video files found in another app's status folder in a two-column grid, or a
 * placeholder layout when none are found. On each resume, loadFilesData picks the folder for the
 * current app mode and keeps only the entries that Helpper.isVideo accepts, filling two parallel
 * lists of paths and names. prepareRecyclerView sorts both lists into descending order and builds
 * the adapter from them. The folder is only read and never created, and onPause empties the lists
 * so the next resume starts fresh.
 */
package com.teltevel.sociodownloader.new_fragments

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teltevel.sociodownloader.Adapter.VideoDownloaderAdapter
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.utils.Helpper
import com.teltevel.sociodownloader.utils.MyConstants

import java.io.File

class VideoDownloaderFragment: Fragment() {
    private var mContext : Context? = null
    internal var success: Boolean = false
    /**
     * Paths of accepted videos, kept in step with fileNameString by index.
     */
    private val filePathStrings = ArrayList<String>()
    private  lateinit var file: File
    private  lateinit var listFile: Array<File>
    internal var listFileLength = 0
    private val fileNameString = ArrayList<String>()
    private lateinit var rvSaved: RecyclerView
    private lateinit var statusLayout: ConstraintLayout
    private lateinit var cvRv: CardView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_video_downloader, container, false)
         initViews(view)
        return view
    }

    private fun initViews(view: View) {
        statusLayout = view.findViewById(R.id.statusLayout)
        cvRv = view.findViewById(R.id.cvRecyclerView)
        rvSaved = view.findViewById(R.id.recyclerView)
    }

    // Status folder of the WhatsApp variant for the current app mode
    private fun checkAppMode() {
        // Modes 1, 2 and 3 map to three different status folders; any other value leaves file
        // unchanged.
        when (MyConstants.APP_MODE) {
            1 -> {
                file = File(Environment.getExternalStorageDirectory().absolutePath + "/WhatsApp/Media/.Statuses/")
            }
            2 -> {
                file = File(Environment.getExternalStorageDirectory().absolutePath + "/WhatsApp Business/Media/.Statuses/")
            }
            3 -> {
                file = File(Environment.getExternalStorageDirectory().absolutePath + "/GBWhatsApp/Media/.Statuses/")
            }
        }
    }

    fun loadFilesData() {
        try {
            // If storage is not mounted, file keeps any earlier value; on a first call the
            // lateinit access throws and the outer catch silently ends the call.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(mContext, "No Storage Available", Toast.LENGTH_SHORT).show()
            } else {
                checkAppMode()
            }
            // This folder is not created here, so when it is missing the user sees a toast and the
            // views keep their current visibility.
            if (file.exists()) {
                if(file.isDirectory){
                    // listFiles returns null on an I/O error, which counts as an empty folder.
                    listFile = file.listFiles() ?: emptyArray()
                    try{
                        listFileLength = listFile.size

                    }catch (e: Exception){

                    }
                    for(i in 0 until listFileLength){
                        val path = listFile[i].absolutePath
                              // Only entries that pass the video check are added, so a folder
                              // holding only images shows the placeholder.
                              if(Helpper.isVideo(path)){
                                  filePathStrings.add(path)
                                  fileNameString.add(listFile[i].name)
                              }


                    }
                }

                // The visibility is chosen from the filtered list, not the raw listing, so a
                // folder of non-video files counts as empty.
                if(filePathStrings.isEmpty()){
                    cvRv.setVisibility(View.GONE)
                    statusLayout.setVisibility(View.VISIBLE)
                }else {
                    cvRv.setVisibility(View.VISIBLE)
                    statusLayout.setVisibility(View.GONE)
                }
            }else {
                Toast.makeText(mContext, "Empty File", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {}

    }

    fun prepareRecyclerView(){
        rvSaved.layoutManager = GridLayoutManager(mContext, 2)
        rvSaved.itemAnimator = DefaultItemAnimator()
        try {
            if (filePathStrings.size > 0) {
                // Sorting ascending and then reversing gives descending order. All paths share one
                // folder prefix, so both lists line up by index; for example, 1.mp4, 3.mp4 and
                // 2.mp4 become 3.mp4, 2.mp4, 1.mp4.
                filePathStrings.sort()
                fileNameString.sort()
                fileNameString.reverse()
                filePathStrings.reverse()
                // If the fragment is detached, mContext is null and the !! throws; the catch below
                // then leaves the grid without a new adapter.
                val adapter =  VideoDownloaderAdapter(mContext!!, filePathStrings, fileNameString)

                rvSaved.adapter = adapter
                adapter.notifyDataSetChanged()

            }
        } catch (e: Exception) {
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext= context
    }



    override fun onResume() {
        super.onResume()
        // The lists must be filled before prepareRecyclerView reads them.
        loadFilesData()
        prepareRecyclerView()
    }

    override fun onPause() {
        // Clearing here keeps the next onResume from adding the same videos twice.
        fileNameString.clear()
        filePathStrings.clear()
        super.onPause()
    }
}
