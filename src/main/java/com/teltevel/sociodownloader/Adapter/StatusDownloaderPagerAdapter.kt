/*
 * Feeds a pager with two pages: getItem returns the image or video fragment passed in, getCount
 * returns noOfTabs, and getPageTitle looks up titleArray by position. Positions other than 1 fall
 * back to the image fragment.
 */
package com.teltevel.sociodownloader.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.teltevel.sociodownloader.new_fragments.ImageDownloaderFragment
import com.teltevel.sociodownloader.new_fragments.VideoDownloaderFragment

class StatusDownloaderPagerAdapter(
    fm: FragmentManager,
    private val noOfTabs: Int,
    private val imageDownloaderFragment: ImageDownloaderFragment,
    private val videoDownloaderFragment:VideoDownloaderFragment) : FragmentPagerAdapter(fm) {


    /**
     * Index 0 titles the image page and index 1 the video page, matching the order in getItem.
     */
    private val titleArray = arrayOf("Images", "Videos")


    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> imageDownloaderFragment
            1 -> videoDownloaderFragment

            else -> imageDownloaderFragment
        }    }

    override fun getCount(): Int {
        return noOfTabs
    }


    override fun getPageTitle(position: Int): CharSequence? {

        return titleArray[position]
    }

}
