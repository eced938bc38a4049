/*
 * Shows the app's start screen: a two-column grid of six tiles built from listMain, where a tap is
 * routed by tile position to another screen, the share sheet or a store page. Taps that navigate
 * pass their intent to Essentials.adBeforeClick together with the interstitial loaded when the
 * screen was created. The three status tiles also record a mode in MyConstants.APP_MODE. Each time
 * the activity starts, it asks for external storage read and write access if either is missing.
 */
package com.teltevel.sociodownloader.ui

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.teltevel.sociodownloader.Adapter.MyGenericItemAdapter
import com.teltevel.sociodownloader.Models.MyGenericModel
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.interfaces.MyAppAdapterCallback
import com.teltevel.sociodownloader.utils.MyConstants
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import kotlinx.android.synthetic.main.activity_landing.*

class LandingActivity : AppCompatActivity() {

  // Tile data in display order. The position handed to itemClicked indexes this list, so any
  // reordering here must be matched in the when branches of initViews.
  private val listMain = ArrayList<MyGenericModel>()

  // Null until initViews runs, and passed as is to every adBeforeClick call.
  private var interstitialAd: InterstitialAd? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_landing)
    initViews()
  }

  private fun initViews() {
    fillMainList()
    // Initializes ads with the app id from resources before the interstitial and banner loads
    // below.
    MobileAds.initialize(this, getString(R.string.appid_admob))

    interstitialAd = Essentials.loadInterstitialAd(this)
    Essentials.loadBannerAd(adView)
    // Two columns, so the six tiles fill three rows.
    recyclerView.layoutManager = GridLayoutManager(this, 2)
    val landingAdapter = MyGenericItemAdapter(listMain, this, object : MyAppAdapterCallback {
      override fun itemClicked(position: Int) {
        // Positions follow fillMainList: 0 is the video downloader, 1 to 3 are the status viewers,
        // 4 is share and 5 is rate; any other position does nothing.
        when (position) {
          0 -> {
            val intent = Intent(this@LandingActivity, HomeActivity::class.java)
            Essentials.adBeforeClick(this@LandingActivity, interstitialAd, intent)
          }
          1 -> {
            val intent = Intent(this@LandingActivity, StatusMenuActivity::class.java)
            Essentials.adBeforeClick(this@LandingActivity, interstitialAd, intent)
            // Items 1 to 3 open the same StatusMenuActivity and differ only in the mode written to
            // the shared MyConstants.APP_MODE, which each such tap overwrites.
            MyConstants.APP_MODE = 1 // WhatsApp mode
          }
          2 -> {
            val intent = Intent(this@LandingActivity, StatusMenuActivity::class.java)
            Essentials.adBeforeClick(this@LandingActivity, interstitialAd, intent)
            MyConstants.APP_MODE = 2 // WhatsApp business mode
          }
          3 -> {
            val intent = Intent(this@LandingActivity, StatusMenuActivity::class.java)
            Essentials.adBeforeClick(this@LandingActivity, interstitialAd, intent)
            MyConstants.APP_MODE = 3 // GB WhatsApp mode
          }
          4->{
            shareToFriend(this@LandingActivity)
          }
          5->{
            intentToPlayStore(this@LandingActivity)
          }
        }


      }
    })
    recyclerView.adapter = landingAdapter
  }

  // Appends to listMain without clearing, so it relies on running once per instance, as it does
  // from onCreate through initViews.
  private fun fillMainList() {
    listMain.add(
      MyGenericModel(
        "Video Downloader",
        R.drawable.ic_socio_iocn
      )
    )
    listMain.add(
      MyGenericModel(
        "WhatsApp Status",
        R.drawable.ic_whatsapp_icon_one
      )
    )
    listMain.add(
      MyGenericModel(
        "WhatsApp Business Status",
        R.drawable.ic_my_downloader
      )
    )
    listMain.add(
      MyGenericModel(
        "GB WhatsApp Status",
        R.drawable.ic_gb_whatsapp
      )
    )
    listMain.add(
      MyGenericModel(
        "Share App",
        R.drawable.ic_share_app
      )
    )
    listMain.add(
      MyGenericModel(
        "Rate Us",
        R.drawable.ic_rate_app
      )
    )

  }

  // Opens the Uri held in the rate_app string with whatever app handles ACTION_VIEW. If parsing or
  // starting fails, for example when no handler is installed, the exception is dropped and the tap
  // does nothing.
  fun intentToPlayStore(mContext: Context) {
    try {
      mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.rate_app))))
    } catch (ignored: Exception) {
    }
  }

  // Builds a plain-text share with a fixed subject and the share_app string as its body, and
  // offers it through a chooser; failures are only printed.
  fun shareToFriend(mContext: Activity) {
    try {
      val shareIntent = Intent(Intent.ACTION_SEND)
      shareIntent.type = "text/plain"
      val shareMessage: String = mContext.getString(R.string.share_app)
      val subjectMessage: String = "Hey..Kindly check this Application on Google Play!"
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, subjectMessage)
      shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
      mContext.startActivity(Intent.createChooser(shareIntent, "Share App "))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  // Requests both storage permissions together under request code 1 when either one is not
  // granted; when both are held it does nothing.
  private fun appPermissionsCheck() {
    if (ActivityCompat.checkSelfPermission(
        this,
        READ_EXTERNAL_STORAGE
      )
      != PackageManager.PERMISSION_GRANTED ||
      ActivityCompat.checkSelfPermission(
        this,
        WRITE_EXTERNAL_STORAGE
      )
      != PackageManager.PERMISSION_GRANTED
    ) {
      ActivityCompat.requestPermissions(
        this, arrayOf(
          READ_EXTERNAL_STORAGE,
          WRITE_EXTERNAL_STORAGE
        ), 1
      )
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
      1 -> {
        // Only the first result, the read permission, is checked; a denial or an empty result, as
        // from a cancelled dialog, shows nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Toast.makeText(this, "Permissions are granted!", Toast.LENGTH_SHORT)
            .show()
        }
      }
    }
  }


  override fun onStart() {
    super.onStart()
    // Called on every start, so the prompt comes back each time the screen returns while access is
    // still missing.
    appPermissionsCheck()
  }
}
