/*
 * Shows an image from a path passed in the intent and, when the bottom card is tapped, copies it
 * into the app's status image folder and adds it to the device gallery. The target folder is
 * recomputed from the current app mode on every tap and created if missing. Then a uniquely named
 * copy is written and registered with MediaStore, and a toast reports success or failure.
 */
package com.teltevel.sociodownloader.viewer_activities

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.utils.MyConstants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdView
import android.widget.ImageView
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

class ViewerImageDownloaderActivity : AppCompatActivity() {
    private var imagePath: String? = null
    private var imageName: String? = null
    private lateinit var files: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer_image_downloader)
        Essentials.loadBannerAd(findViewById<AdView>(R.id.adView))

        imagePath = intent.getStringExtra(MyConstants.IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_PATH)
        imageName = intent.getStringExtra(MyConstants.IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_NAME)
        // Caching is turned off in both layers, so the viewer always decodes the current contents
        // of the file at imagePath.
        if (imagePath != null) {
            Glide.with(this)
                .load(imagePath)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .into(findViewById<PhotoView>(R.id.imageView))
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<CardView>(R.id.cvBottom).setOnClickListener {
            // Called on each tap so the folder follows the mode in effect at that moment; files
            // must be set before mkdirs below reads it.
            checkAppModeAndGivePath()

            // mkdirs creates any missing parent folders and does nothing if the folder exists, so
            // repeated saves reuse it.
            files.mkdirs()
            // The current time in milliseconds keeps names distinct across saves; a time of 12345
            // gives "Image 12345.PNG". The extension is fixed whatever the source format, because
            // the bytes are copied unchanged.
            val file = File(files, "Image ${System.currentTimeMillis()}.PNG")
            try {
                // Copy failures are IOExceptions and show a failure toast. A missing path throws
                // NullPointerException, which this catch does not handle.
                FileUtils.copyFile(File(imagePath!!), file)
                // Decodes the saved copy into a bitmap and inserts it into the MediaStore image
                // collection with an empty title and description. This gives the gallery its own
                // entry besides the file in the folder.
                MediaStore.Images.Media.insertImage(
                    applicationContext.contentResolver,
                    BitmapFactory.decodeFile(file.absolutePath),
                    "",
                    ""
                )
                Toast.makeText(this, "Image Downloaded Successfully.", Toast.LENGTH_LONG).show()
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Image could not be saved.", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Maps mode 1, 2 or 3 to the WhatsApp, Business WhatsApp or GB WhatsApp status image folder
     * under external storage; other values leave files unset.
     */
    private fun checkAppModeAndGivePath() {
        when (MyConstants.APP_MODE) {
            1 -> {
                files = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Socio Downloader App" + File.separator +
                            "WhatsApp Statuses" + File.separator + "Status Images" + File.separator
                )
            }
            2 -> {
                files = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Socio Downloader App" + File.separator +
                            "Business WhatsApp Statuses" + File.separator + "Status Images" + File.separator
                )
            }
            3 -> {
                files = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Socio Downloader App" + File.separator +
                            "GB WhatsApp Statuses" + File.separator + "Status Images" + File.separator
                )
            }
        }
    }
}
