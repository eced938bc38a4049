/*
 * Shows one saved status image full screen, with zoom, and lets the user go back, delete it or
 * share it. onCreate first fixes the storage folder for the current app mode, then wires the three
 * buttons to onClick and loads the image from the path passed in the launching intent. Deleting
 * uses that folder plus the name extra, while sharing uses the path extra, so both rely on the two
 * extras naming the same file.
 */
package com.teltevel.sociodownloader.viewer_activities

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.dialogs.DeleteSingleDialog
import com.teltevel.sociodownloader.interfaces.DeleteDialogInterface
import com.teltevel.sociodownloader.utils.DeleteUtils
import com.teltevel.sociodownloader.utils.MyConstants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdView
import java.io.File

class ViewerImageDownloadedActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Absolute file path from the launching intent; it stays null when the extra is absent, in
     * which case nothing is loaded.
     */
    private var imagePath: String? = null
    private var imageName: String? = null
    /**
     * Folder holding saved status images for the current mode; it is set only by
     * checkAppModeAndGivePath, which must run before the delete callback reads it.
     */
    private lateinit var files: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer_image_downloaded)
        checkAppModeAndGivePath()

        Essentials.loadBannerAd(findViewById<AdView>(R.id.adView))

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.deleteImageBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.shareBtn).setOnClickListener(this)

        imagePath = intent.getStringExtra(MyConstants.IMAGE_DOWNLOADED_TO_IMAGE_VIEWER_PATH)
        imageName = intent.getStringExtra(MyConstants.IMAGE_DOWNLOADED_TO_IMAGE_VIEWER_NAME)

        // Both caches are turned off, so the bitmap is always decoded from the file on disk rather
        // than from a cached copy of an earlier file at the same path.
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
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.deleteImageBtn -> {
                // The file is deleted only after the user confirms in the dialog; the viewer then
                // closes, since the image it shows is gone.
                DeleteSingleDialog(this, object : DeleteDialogInterface {
                    override fun deleteThisItem() {
                        DeleteUtils.deleteSingleImage(files, imageName)
                        onBackPressed()
                    }

                }).show()
            }
            R.id.shareBtn -> {
                // getUriForFile needs a provider registered under this authority whose paths cover
                // the file; any exception here, including a null path, is caught and the tap does
                // nothing.
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            this,
                            "com.teltevel.sociodownloader",
                            File(imagePath!!)
                        )
                    )
                    intent.type = "image/*"

                    val shareIntent = Intent.createChooser(intent, "Share Using")
                    startActivity(shareIntent)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun checkAppModeAndGivePath() {
        // Picks the per-app folder under external storage; for example, mode 2 gives <external
        // storage>/Socio Downloader App/Business WhatsApp Statuses/Status Images/. Any other mode
        // leaves files unset.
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
