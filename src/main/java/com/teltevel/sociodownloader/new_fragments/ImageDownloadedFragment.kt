/*
 * Lists the images this app has saved for the selected app mode and shows them in a two-column
 * grid, or an empty-state layout when there are none. On every resume, loadFilesData picks the
 * save folder from MyConstants.APP_MODE, creates it if missing, and fills the shared path and name
 * lists. prepareRecyclerView then sorts those lists and hands them to ImageDownloadedAdapter.
 * onPause empties both lists, so the next resume rebuilds them from the folder. The views are
 * bound in onCreateView before onResume reads them, and mContext comes from onAttach.
 */
package com.teltevel.sociodownloader.new_fragments

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.util.Log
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

import com.teltevel.sociodownloader.Adapter.ImageDownloadedAdapter
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.utils.MyConstants

import java.io.File

class ImageDownloadedFragment : Fragment() {

    private lateinit var rvSaved: RecyclerView
    private lateinit var statusLayout: ConstraintLayout
    private lateinit var cvRv: CardView
    /**
     * Filled side by side, one entry per folder item, and emptied in onPause.
     */
    private var fileNameString = ArrayList<String>()
    private var filePathStrings = ArrayList<String>()
    private lateinit var file: File

    /**
     * Holds the latest folder listing; listFileLength is its size and bounds the copy loop.
     */
    internal lateinit var listFile: Array<File>
    internal var listFileLength: Int = 0
    /**
     * Receives the mkdirs result and is not read within this class.
     */
    internal var success: Boolean = false
    /**
     * Null until onAttach; it is used for toasts, the grid layout manager and the adapter.
     */
    private var mContext: Context?=null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        var v: View = inflater.inflate(R.layout.fragment_image_downloaded, container, false)


        initViews(v)
        return v
    }

    /**
     * The three lateinit views are bound here, and they must be bound before loadFilesData or
     * prepareRecyclerView touches them.
     */
    private fun initViews(v: View){
        Log.d("STATUSAPP: ", " init views")
        statusLayout = v.findViewById(R.id.statusLayout)
        cvRv = v.findViewById(R.id.cvRecyclerView)
        rvSaved = v.findViewById(R.id.recyclerView)


    }


    /**
     * Copies every folder entry without filtering by file type, then shows the grid if at least
     * one path was collected. Any exception inside is swallowed.
     */
    fun loadFilesData() {
        try {

            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                Log.d("STATUSAPP: ", " File :No ")
                Toast.makeText(mContext, "No Storage Available", Toast.LENGTH_SHORT)
                    .show()
            }else{

                checkAppModeAndGivePath()

                // mkdirs creates any missing parent folders too. It returns false when the folder
                // already exists.
                success = file.mkdirs()


            }

            // If the folder is missing, only a toast shows and both views keep their current
            // visibility.
            if (file.exists()) {
                if (file.isDirectory) {
                    // A folder that cannot be listed counts as empty, so the empty state shows.
                    listFile = file.listFiles() ?: emptyArray()
                    try {
                        listFileLength = listFile.size
                        Log.d("STATUSAPP: ", " Length Images: " + listFileLength)
                    } catch (e: Exception) {
                    }

                    (0 until listFileLength).forEach {
                        filePathStrings.add(listFile[it].absolutePath)
                        fileNameString.add(listFile[it].name)
                        Log.d("STATUSAPP: ", "  Images: " + listFile[it].absolutePath)
                    }
                }

                // A folder with zero entries shows statusLayout and hides the card.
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

        // The layout manager and animator are set on every call, even when no adapter is attached
        // below.
        rvSaved.layoutManager = GridLayoutManager(mContext, 2)

        rvSaved.itemAnimator = DefaultItemAnimator()

        try {
            // When the list is empty, the adapter is not replaced, so whatever adapter was set
            // earlier stays attached.
            if (filePathStrings.size > 0) {


                // Each list is sorted on its own values and then reversed, giving descending text
                // order. For example, "a.jpg", "c.jpg", "b.jpg" becomes "c.jpg", "b.jpg", "a.jpg".
                filePathStrings.sort()
                fileNameString.sort()


                fileNameString.reverse()
                filePathStrings.reverse()


                // mContext!! throws when the fragment is detached, and the catch below absorbs
                // that.
                var adapter: RecyclerView.Adapter<*> = ImageDownloadedAdapter(
                    mContext!!, filePathStrings,fileNameString
                )
                rvSaved.adapter = adapter

                adapter.notifyDataSetChanged()


            }
        } catch (e: Exception) {
        }



    }

    // Folder where the app saved statuses of the selected WhatsApp variant
    private fun checkAppModeAndGivePath(){

        // Each mode builds "<external storage>/Socio Downloader App/<variant folder>/Status
        // Images/", differing only in the variant folder. Any other mode leaves file unassigned.
        when(MyConstants.APP_MODE){
            1->{
                file = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + "Socio Downloader App" + File.separator + "WhatsApp Statuses" + File.separator + "Status Images" + File.separator
                )
            }
            2 ->{
                file = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + "Socio Downloader App" + File.separator + "Business WhatsApp Statuses" + File.separator + "Status Images" + File.separator
                )
            }
            3 ->{
                file = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + "Socio Downloader App" + File.separator + "GB WhatsApp Statuses" + File.separator + "Status Images" + File.separator
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        // Loading must run before prepareRecyclerView, because that method only reads the lists
        // loaded here.
        loadFilesData()
        prepareRecyclerView()
    }

    override fun onPause() {
        // The lists are cleared before super.onPause so the next onResume starts empty.
        fileNameString.clear()
        filePathStrings.clear()
        super.onPause()
    }

}
