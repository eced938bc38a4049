package com.teltevel.sociodownloader.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.teltevel.sociodownloader.Fragments.DownloadsFragment
import com.teltevel.sociodownloader.Fragments.HomeFragment
import com.teltevel.sociodownloader.Fragments.ProgressFragment
import com.teltevel.sociodownloader.R
import kotlinx.android.synthetic.main.activity_home.*

/**
 * The video downloader: tabs Home (pick a site), Progress and Downloads.
 */
class HomeActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home)
    initViews()
  }

  private fun initViews() {
    viewPager.adapter = HomePagerAdapter(supportFragmentManager)
    // Keeps all three pages alive, so Progress and Downloads follow the downloads while hidden.
    viewPager.offscreenPageLimit = 2
    // Links tabs and pages both ways.
    tabLayout.setupWithViewPager(viewPager)
  }

  private class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titleArray = arrayOf("Home", "Progress", "Downloads")

    override fun getItem(position: Int): Fragment {
      return when (position) {
        0 -> HomeFragment()
        1 -> ProgressFragment()
        else -> DownloadsFragment()
      }
    }

    override fun getCount(): Int {
      return titleArray.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
      return titleArray[position]
    }
  }
}
