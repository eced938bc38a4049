/*
 * Shows downloaded statuses as two swipeable pages, images then videos, held in a ViewPager. The
 * pager is kept in step with a TabLayout in both directions: swiping a page moves the tab
 * indicator, and tapping a tab sets the current page.
 */
package com.teltevel.sociodownloader.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.teltevel.sociodownloader.Adapter.StatusDownloadedPagerAdapter
import com.teltevel.sociodownloader.R
import com.teltevel.sociodownloader.ads_utils.Essentials
import com.teltevel.sociodownloader.new_fragments.ImageDownloadedFragment
import com.teltevel.sociodownloader.new_fragments.VideoDownloadedFragment
import com.teltevel.sociodownloader.viewpagertransformations.FanTransformation
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener
import kotlinx.android.synthetic.main.activity_my_status_downloads.*

class MyStatusDownloadedActivity : AppCompatActivity() {

  private lateinit var videoDownloadedFragment: VideoDownloadedFragment
  private lateinit var imageDownloadedFragment: ImageDownloadedFragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_my_status_downloads)
    initViews()
  }

  private fun initViews() {
    Essentials.loadBannerAd(adView)
    // Swipes update the selected tab; the tab listener below handles the reverse direction.
    viewPager.setOnPageChangeListener(TabLayoutOnPageChangeListener(tabLayout))

    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        viewPager.currentItem = tab!!.position
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {

      }

      override fun onTabReselected(tab: TabLayout.Tab?) {

      }
    })

    imageDownloadedFragment = ImageDownloadedFragment()
    videoDownloadedFragment = VideoDownloadedFragment()

    val adapter = StatusDownloadedPagerAdapter(
      supportFragmentManager,
      2, imageDownloadedFragment, videoDownloadedFragment
    )

    viewPager.adapter = adapter

    // With only two pages, a limit of 1 keeps both fragments alive while switching.
    viewPager.offscreenPageLimit = 1

    viewPager.setPageTransformer(
      true,
      FanTransformation()
    )
    // Done last because it fills the tabs from the adapter set above.
    tabLayout.setupWithViewPager(viewPager)
  }
}
