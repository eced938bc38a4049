package com.teltevel.sociodownloader.viewer_activities

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.dialogs.DeleteSingleDialog
import com.teltevel.sociodownloader.interfaces.DeleteDialogInterface
import com.teltevel.sociodownloader.utils.DeleteUtils
import com.teltevel.sociodownloader.utils.MyConstants
import com.google.android.gms.ads.AdView
import java.io.File

class ViewerVideoDownloadedActivity : AppCompatActivity(), MediaPlayer.OnCompletionListener,
    View.OnClickListener {
    /**
     * Assigned in onCreate before any callback uses it; the lifecycle methods and onCompletion
     * touch it even when no path was given.
     */
    private lateinit var videoView: VideoView
    private var videoPath: String? = null
    private var videoName: String? = null
    private lateinit var files: File
    /**
     * Playback controls for videoView; they are created on every launch but attached only when a
     * path is present.
     */
    private lateinit var mediaController: MediaController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer_video_downloaded)
        checkAppModeAndGivePath()
        Essentials.loadBannerAd(findViewById<AdView>(R.id.adView))

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.deleteImageBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.shareBtn).setOnClickListener(this)

        videoView = findViewById(R.id.videoView)
        mediaController = MediaController(this)
        mediaController.setBackgroundColor(resources.getColor(R.color.AlmostTransparent))

        videoPath = intent.getStringExtra(MyConstants.VIDEO_DOWNLOADED_TO_VIDEO_VIEWER_PATH)
        videoName = intent.getStringExtra(MyConstants.VIDEO_DOWNLOADED_TO_VIDEO_VIEWER_NAME)
        if (videoPath != null) {
            // Anchoring to videoView places the controls over the video, and setMediaPlayer lets
            // them drive its playback.
            mediaController.setAnchorView(videoView)
            mediaController.setMediaPlayer(videoView)
            videoView.setVideoURI(Uri.parse(videoPath))
            videoView.setMediaController(mediaController)
            videoView.requestFocus()
            videoView.setOnCompletionListener(this)
            videoView.start()

            // A Handler built without a looper uses the current thread's looper, here the main
            // one. 200 ms after onCreate it shows the controls, which hide again after 500 ms.
            Handler().postDelayed({
                mediaController.show(500)
            }, 200)
        }
    }

    /**
     * Restarting on completion makes the video loop until the user leaves.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the player and its position; nothing here resumes on onResume, and only
        // onRestart starts playback again after a stop.
        videoView.pause()
    }

    override fun onStop() {
        super.onStop()
        // stopPlayback releases the player, so onRestart sets the URI again.
        videoView.stopPlayback()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads only when a path was given, matching onCreate; because the URI is set again,
        // playback starts from the beginning.
        if (videoPath != null) {
            videoView.setVideoURI(Uri.parse(videoPath))
            videoView.start()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.deleteImageBtn -> {
                // After confirmation, the folder from checkAppModeAndGivePath and the name extra
                // go to DeleteUtils.deleteSingleImage, and the viewer closes.
                DeleteSingleDialog(this, object : DeleteDialogInterface {
                    override fun deleteThisItem() {
                        DeleteUtils.deleteSingleImage(files, videoName)
                        onBackPressed()
                    }

                }).show()
            }
            R.id.shareBtn -> {
                // Any exception from building the URI or starting the chooser, including a missing
                // path, is caught and the tap has no visible effect.
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            this,
                            "com.teltevel.sociodownloader",
                            File(videoPath!!)
                        )
                    )
                    intent.type = "video/*"

                    val shareIntent = Intent.createChooser(intent, "Share Using")
                    startActivity(shareIntent)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Uses the same mode mapping as the image viewers but ends in Status Videos; for example, mode
     * 1 gives <external storage>/Socio Downloader App/WhatsApp Statuses/Status Videos/. Other
     * modes leave files unset.
     */
    private fun checkAppModeAndGivePath() {
        when (MyConstants.APP_MODE) {
            1 -> {
                files = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Socio Downloader App" + File.separator +
                            "WhatsApp Statuses" + File.separator + "Status Videos" + File.separator
                )
            }
            2 -> {
                files = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Socio Downloader App" + File.separator +
                            "Business WhatsApp Statuses" + File.separator + "Status Videos" + File.separator
                )
            }
            3 -> {
                files = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Socio Downloader App" + File.separator +
                            "GB WhatsApp Statuses" + File.separator + "Status Videos" + File.separator
                )
            }
        }
    }
}
