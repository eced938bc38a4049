package com.teltevel.sociodownloader.ads_utils

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

object Essentials {

    // Test ad unit id of the ad service.
    private const val INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"

    fun loadBannerAd(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitialAd(activity: Activity): InterstitialAd {
        val interstitialAd = InterstitialAd(activity)
        interstitialAd.adUnitId = INTERSTITIAL_AD_UNIT_ID
        interstitialAd.loadAd(AdRequest.Builder().build())
        return interstitialAd
    }

    /**
     * Shows the interstitial first when one is loaded and starts the intent once it closes;
     * otherwise starts the intent at once.
     */
    fun adBeforeClick(activity: Activity, interstitialAd: InterstitialAd?, intent: Intent) {
        if (interstitialAd != null && interstitialAd.isLoaded) {
            interstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    activity.startActivity(intent)
                }
            }
            interstitialAd.show()
        } else {
            activity.startActivity(intent)
        }
    }
}
