/*
 * Supplies the pages of a tabbed pager. getItem hands back the image or video fragment instance
 * given to the constructor, and getCount reports noOfTabs. getPageTitle reads its label from
 * titleArray. Any position other than 1 returns the image fragment.
 */
package com.teltevel.sociodownloader.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.teltevel.sociodownloader.new_fragments.ImageDownloadedFragment
import com.teltevel.sociodownloader.new_fragments.VideoDownloadedFragment

class StatusDownloadedPagerAdapter(
    fm: FragmentManager,
    private val noOfTabs: Int,
    private val imageDownloadedFragment: ImageDownloadedFragment,
    private val videoDownloadedFragment:VideoDownloadedFragment) : FragmentPagerAdapter(fm) {


    /**
     * Holds two titles, for positions 0 and 1, in the same order as getItem.
     */
    private val titleArray = arrayOf("My Images", "My Videos")


    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> imageDownloadedFragment
            1 -> videoDownloadedFragment

            else -> imageDownloadedFragment
        }    }

    override fun getCount(): Int {
        return noOfTabs
    }


    override fun getPageTitle(position: Int): CharSequence? {

        return titleArray[position]
    }

}
