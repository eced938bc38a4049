// Stand-in for the ad service's MobileAds (com.google.android.gms.ads): nothing to set up without an ad network.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
  private MobileAds() {
  }

  public static void initialize(Context context, String applicationId) {
  }
}
