/*
 * Plays a video whose path comes in the launching intent and can copy that file into a public
 * folder. onCreate reads the path, attaches a MediaController to the VideoView and starts
 * playback, which loops because onCompletion starts it again. The save card first calls
 * checkAppModeAndGivePath to set the destination folder, then copies the file and has the media
 * scanner index the copy. onPause pauses, onStop stops playback, and onRestart loads the same URI
 * again.
 */
package com.teltevel.sociodownloader.viewer_activities

import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.utils.MyConstants
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.IOException

import org.apache.commons.io.FileUtils

class ViewerVideoDownloaderActivity : AppCompatActivity(), MediaPlayer.OnCompletionListener {

    /**
     * Null when the intent lacks this extra; initial playback and the reload in onRestart are then
     * both skipped.
     */
    private var videoPath: String? = null
    private var videoName: String? = null
    private lateinit var mediaController: MediaController
    private lateinit var videoView: VideoView
    /**
     * Destination folder, set by checkAppModeAndGivePath just before each save, so it is always
     * chosen from the current APP_MODE.
     */
    private lateinit var files: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer_video_downloader)
        Essentials.loadBannerAd(findViewById<AdView>(R.id.adView))
        videoView = findViewById(R.id.videoView)
        mediaController = MediaController(this)
        mediaController.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        videoPath = intent.getStringExtra(MyConstants.VIDEO_DOWNLOADER_TO_VIDEO_VIEWER_PATH)
        videoName = intent.getStringExtra(MyConstants.VIDEO_DOWNLOADER_TO_VIDEO_VIEWER_NAME)

        if (videoPath != null) {
            // The anchor places the controls over the video, and setMediaPlayer lets those
            // controls drive the VideoView.
            mediaController.setAnchorView(videoView)
            mediaController.setMediaPlayer(videoView)

            videoView.setVideoURI(Uri.parse(videoPath))
            videoView.setMediaController(mediaController)
            videoView.requestFocus()

            videoView.setOnCompletionListener(this)
            videoView.start()

            // Show the playback controls shortly after playback starts
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // The argument is the auto-hide timeout in milliseconds.
                    mediaController.show(500);
                }
            }, 200)
        }

        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })


        val cvBottom: CardView = findViewById(R.id.cvBottom)
        cvBottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkAppModeAndGivePath()
                // The name comes from the clock, so a reading of 123456 ms gives "Video
                // 123456.mp4" inside files.
                val destFile = File(files, "Video " + System.currentTimeMillis() + ".mp4")
                try {
                    // Commons IO creates any missing parent folders of the destination, so the
                    // status folder need not exist beforehand.
                    FileUtils.copyFile(File(videoPath), destFile)

                    // Indexing the new file adds it to MediaStore so gallery apps can list it;
                    // null MIME types and a null callback leave detection to the scanner and
                    // ignore the result.
                    MediaScannerConnection.scanFile(
                        applicationContext, arrayOf(destFile.absolutePath), null, null
                    )
                    Toast.makeText(
                        this@ViewerVideoDownloaderActivity,
                        "Video Downloaded Successfully.",
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e: IOException) {
                    // A failed copy shows a failure toast instead of the success one.
                    e.printStackTrace()
                    Toast.makeText(
                        this@ViewerVideoDownloaderActivity,
                        "Video could not be saved.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

    }

    /**
     * Maps MyConstants.APP_MODE to a "Status Videos" folder under external storage: 1 uses the
     * WhatsApp folder, 2 the Business one and 3 the GB one. Any other value assigns nothing,
     * leaving files as it was.
     */
    private fun checkAppModeAndGivePath() {
        when (MyConstants.APP_MODE) {
            1 -> {
                files =
                    File(
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + "Socio Downloader App" + File.separator + "WhatsApp Statuses" + File.separator + "Status Videos" + File.separator
                    )

            }
            2 -> {
                files =
                    File(
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + "Socio Downloader App" + File.separator + "Business WhatsApp Statuses" + File.separator + "Status Videos" + File.separator
                    )

            }
            3 -> {
                files =
                    File(
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + "Socio Downloader App" + File.separator + "GB WhatsApp Statuses" + File.separator + "Status Videos" + File.separator
                    )
            }
        }
    }

    /**
     * Starting again on completion makes the video loop.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here keeps playback from continuing while the activity is not in the foreground.
        videoView.pause()
    }

    override fun onStop() {
        super.onStop()
        // Stopping releases the player, so onRestart sets the URI again.
        videoView.stopPlayback()
    }

    override fun onRestart() {
        super.onRestart()
        if (videoPath != null) {
            // Setting the URI again makes playback start from the beginning, because no position
            // is kept across the stop.
            videoView.setVideoURI(Uri.parse(videoPath))
            videoView.start()
        }
    }


}
