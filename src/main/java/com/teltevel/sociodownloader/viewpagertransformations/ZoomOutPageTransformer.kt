/*
 * Shrinks and fades pages as they move away from the centre of a ViewPager. Pages fully off-screen
 * become invisible.
 */
package com.teltevel.sociodownloader.viewpagertransformations

import android.view.View

import androidx.viewpager.widget.ViewPager

class ZoomOutPageTransformer : ViewPager.PageTransformer {
    private val MIN_SCALE = 0.85f
    private val MIN_ALPHA = 0.5f
    override fun transformPage(view: View, position: Float) {

        val pageWidth = view.width
        val pageHeight = view.height
        if (position < -1) {
            view.alpha = 0f

        } else if (position <= 1) {
            // Scale drops with distance but never below 0.85: position 0.1 gives 0.9, and 0.5
            // gives max(0.85, 0.5) = 0.85.
            val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
            val vertMargin = pageHeight * (1 - scaleFactor) / 2
            val horzMargin = pageWidth * (1 - scaleFactor) / 2
            if (position < 0) {
                // Moves a shrunken page back towards the centre by the side margin, less half the
                // vertical margin.
                view.translationX = horzMargin - vertMargin / 2
            } else {
                view.translationX = -horzMargin + vertMargin / 2
            }
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
            // Maps scale 0.85–1 onto alpha 0.5–1, so scale 0.9 gives 0.5 + (0.05 / 0.15) × 0.5 ≈
            // 0.67.
            view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
        } else {
            view.alpha = 0f
        }
    }
}
