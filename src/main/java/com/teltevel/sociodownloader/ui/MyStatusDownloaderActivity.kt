/*
 * Hosts the status downloader as two tabbed pages, images then videos, using the same ViewPager
 * and TabLayout wiring as the downloaded screen, plus a banner ad. Each time the activity starts,
 * it checks external storage read and write access and asks for both if either is missing. It
 * confirms with a toast when the first result comes back granted.
 */
package com.teltevel.sociodownloader.ui

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.teltevel.sociodownloader.Adapter.StatusDownloaderPagerAdapter
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.new_fragments.ImageDownloaderFragment
import com.teltevel.sociodownloader.new_fragments.VideoDownloaderFragment
import com.teltevel.sociodownloader.viewpagertransformations.FanTransformation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener
import kotlinx.android.synthetic.main.activity_my_status_downloader.*

class MyStatusDownloaderActivity : AppCompatActivity() {

  // Created in initViews and handed to the pager adapter in this order, so the image page sits at
  // position 0.
  private lateinit var imageDownloaderFragment: ImageDownloaderFragment
  private lateinit var videoDownloaderFragment: VideoDownloaderFragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_my_status_downloader)
    initViews()
  }

  private fun initViews() {
    Essentials.loadBannerAd(adView)
    // Keeps the tab indicator following swipes.
    viewPager.setOnPageChangeListener(TabLayoutOnPageChangeListener(tabLayout))

    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tab taps move the pager to the same index.
        viewPager.currentItem = tab!!.position
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {

      }

      override fun onTabReselected(tab: TabLayout.Tab?) {

      }
    })

    imageDownloaderFragment =  ImageDownloaderFragment()
    videoDownloaderFragment = VideoDownloaderFragment()

    val adapter = StatusDownloaderPagerAdapter(supportFragmentManager, 2, imageDownloaderFragment,videoDownloaderFragment)

    viewPager.adapter = adapter

    // Both pages stay created, since each page has only one neighbour.
    viewPager.offscreenPageLimit = 1

    viewPager.setPageTransformer(
      true,
      FanTransformation()
    )
    // Fills the tabs from the adapter, so it must come after setting viewPager.adapter.
    tabLayout.setupWithViewPager(viewPager)
  }


  // Asks for read and write together under code 1, the code that onRequestPermissionsResult
  // matches.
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
        // Only the read result at index 0 decides the toast; a denial is silent.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Toast.makeText(this, "Permissions are granted!", Toast.LENGTH_SHORT)
            .show()
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    appPermissionsCheck()
  }
}
