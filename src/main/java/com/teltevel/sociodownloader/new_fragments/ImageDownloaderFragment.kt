/*
 * Shows the images found in the hidden statuses folder of the variant selected by
 * MyConstants.APP_MODE, in a two-column grid or an empty-state layout. On every resume,
 * loadFilesData resolves the folder through checkAppMode and keeps only the entries that
 * Helpper.isImage accepts. prepareRecyclerView then sorts those lists and passes them to
 * ImageDownloaderAdapter. Unlike ImageDownloadedFragment, this screen never creates the folder.
 * onPause empties the lists so the next resume does not add duplicates.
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

import com.teltevel.sociodownloader.Adapter.ImageDownloaderAdapter
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.utils.Helpper
import com.teltevel.sociodownloader.utils.MyConstants

import java.io.File

class ImageDownloaderFragment : Fragment() {

    private lateinit var rvSaved: RecyclerView
    private lateinit var statusLayout: ConstraintLayout
    private lateinit var cvRv: CardView
    /**
     * Filled side by side with image entries only, and emptied in onPause.
     */
    private var fileNameString = ArrayList<String>()
    private var filePathStrings = ArrayList<String>()
    private lateinit var file: File

    internal lateinit var listFile: Array<File>
    internal var listFileLength: Int = 0
    /**
     * Never assigned in this class, because no folder is created here.
     */
    internal var success: Boolean = false
    /**
     * Null until onAttach, and required by the toasts, the grid and the adapter.
     */
    private var mContext: Context?=null





    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view.
        var v: View = inflater.inflate(R.layout.fragment_image_downloader, container, false)


        initViews(v)

        return v
    }

    private fun initViews(v: View){

        statusLayout = v.findViewById(R.id.statusLayout)
        cvRv = v.findViewById(R.id.cvRecyclerView)
        // These lateinit views must be bound before onResume triggers loading.
        rvSaved = v.findViewById(R.id.recyclerView)



    }


    // Hidden statuses folder of the selected WhatsApp variant
    private fun checkAppMode(){


        // Each mode points at "<external storage>/<variant>/Media/.Statuses/". Values other than
        // 1, 2 or 3 leave file unassigned.
        when(MyConstants.APP_MODE){
            1->{
                file = File(
                    Environment.getExternalStorageDirectory().absolutePath+"/WhatsApp/Media/.Statuses/")
            }

            2 ->{
                file = File(Environment.getExternalStorageDirectory().absolutePath+"/WhatsApp Business/Media/.Statuses/")
            }
            3 ->{
                file = File(Environment.getExternalStorageDirectory().absolutePath+"/GBWhatsApp/Media/.Statuses/")
            }
        }
    }




    /**
     * Scans the folder, keeps image paths, and switches between the grid and the empty state. Any
     * exception inside is swallowed.
     */
    fun loadFilesData() {
        try {

            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                Toast.makeText(mContext, "No Storage Available", Toast.LENGTH_SHORT)
                    .show()
            }else{

                // Only resolves the path; a missing folder falls through to the "Empty File"
                // toast.
                checkAppMode()

            }

            // If the folder is missing, visibility is left unchanged.
            if (file.exists()) {
                if (file.isDirectory) {
                    // A folder that cannot be listed counts as empty, so the empty state shows.
                    listFile = file.listFiles() ?: emptyArray()
                    try {
                        listFileLength = listFile.size
                    } catch (e: Exception) {
                    }

                    (0 until listFileLength).forEach {


                        val path = listFile[it].absolutePath
                        // Non-image entries are skipped, so a folder holding only other files
                        // still shows the empty state.
                        if(Helpper.isImage(path)) {
                            filePathStrings.add(path)
                            fileNameString.add(listFile[it].name)
                        }

                    }
                }

                if(filePathStrings.isEmpty()) {
                    cvRv.visibility = View.GONE
                    statusLayout.visibility = View.VISIBLE

                }else{
                    cvRv.visibility = View.VISIBLE
                    statusLayout.visibility = View.GONE
                }

            } else {
                Toast.makeText(mContext, "Empty File", Toast.LENGTH_SHORT)
                    .show()

            }

        } catch (e: Exception) {
        }

    }


    fun prepareRecyclerView(){

        // The layout manager is replaced on every call, even when no adapter is attached below.
        rvSaved.layoutManager = GridLayoutManager(mContext, 2)

        rvSaved.itemAnimator = DefaultItemAnimator()

        try {
            if (filePathStrings.size > 0) {


                // Each list is sorted on its own values and then reversed, giving descending text
                // order. For example, "1.jpg", "3.jpg", "2.jpg" becomes "3.jpg", "2.jpg", "1.jpg".
                filePathStrings.sort()
                fileNameString.sort()


                fileNameString.reverse()
                filePathStrings.reverse()


                // mContext!! throws when the fragment is detached, and the surrounding catch
                // absorbs that.
                val adapter: RecyclerView.Adapter<*> = ImageDownloaderAdapter(
                    mContext!!, filePathStrings,fileNameString
                )
                rvSaved.adapter = adapter

                adapter.notifyDataSetChanged()


            }
        } catch (e: Exception) {
        }



    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        // The lists are loaded first because prepareRecyclerView only reads them.
        loadFilesData()
        prepareRecyclerView()
    }

    override fun onPause() {
        // The lists are cleared before super.onPause so the next resume rebuilds them from the
        // folder.
        fileNameString.clear()
        filePathStrings.clear()
        super.onPause()
    }

}
