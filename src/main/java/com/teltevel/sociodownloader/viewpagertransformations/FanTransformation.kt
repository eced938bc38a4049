package com.teltevel.sociodownloader.viewpagertransformations

import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

class FanTransformation : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Cancels the pager's horizontal scroll so pages turn in place instead of sliding.
        page.translationX = -position * page.width;
        // A left-edge pivot makes the page swing like a fan blade.
        page.pivotX = 0f
        page.pivotY = page.height / 2f
        // A large camera distance keeps the 3D rotation from looking distorted.
        page.cameraDistance = 20000f
        if (position < -1) { // [-Infinity,-1)
// This page is way off-screen to the left.
            page.alpha = 0f
        } else if (position <= 0) { // [-1,0]
            page.alpha = 1f
            // At -1 the page is turned -120 degrees, at 0 it is flat.
            page.rotationY = -120 * abs(position)
        } else if (position <= 1) { // (0,1]
            page.alpha = 1f
            page.rotationY = 120 * abs(position)
        } else { // (1,+Infinity]
// This page is way off-screen to the right.
            page.alpha = 0f
        }
    }
}
