/*
 * Lists two choices in one column, the status downloader and the downloaded statuses, and opens
 * the matching activity directly when one is tapped. A banner ad is loaded on the screen.
 */
package com.teltevel.sociodownloader.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.teltevel.sociodownloader.Adapter.MyGenericItemAdapter
import com.teltevel.sociodownloader.Models.MyGenericModel
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.interfaces.MyAppAdapterCallback
import kotlinx.android.synthetic.main.activity_whats_app_status_menu.*

class StatusMenuActivity : AppCompatActivity() {

  // The index in this list is the position that itemClicked receives.
  private val listMain = ArrayList<MyGenericModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_whats_app_status_menu)
    initViews()
  }

  private fun initViews() {
    fillMainList()
    Essentials.loadBannerAd(adView)
    // One column, so each choice takes a full row.
    recyclerView.layoutManager = GridLayoutManager(this, 1)
    val statusAdapter = MyGenericItemAdapter(
      listMain,
      this,
      object : MyAppAdapterCallback {
        override fun itemClicked(position: Int) {
          // Positions 0 and 1 match the order of fillMainList, and other positions are ignored.
          // Unlike the landing screen, no interstitial is passed before starting.
          when (position) {
            0 -> {
              val intent = Intent(
                this@StatusMenuActivity,
                MyStatusDownloaderActivity::class.java
              )
              this@StatusMenuActivity.startActivity(intent)
            }
            1 -> {
              val intent = Intent(
                this@StatusMenuActivity,
                MyStatusDownloadedActivity::class.java
              )
              this@StatusMenuActivity.startActivity(intent)
            }
          }
        }
      }
    )
    recyclerView.adapter = statusAdapter

  }

  // Appends without clearing; it runs once, from onCreate.
  private fun fillMainList() {
    listMain.add(
      MyGenericModel(
        "Status Downloader",
        R.drawable.ic_my_downloader
      )
    )
    listMain.add(
      MyGenericModel(
        "My Downloads",
        R.drawable.ic_my_downloads
      )
    )
  }
}
