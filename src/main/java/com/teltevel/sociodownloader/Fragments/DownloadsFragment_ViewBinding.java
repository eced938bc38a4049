/*
 * Wires a DownloadsFragment to its layout: the constructor finds the downloads_rv list and the
 * adView banner in the source view and stores them in the fragment, and unbind() nulls them again
 * so the fragment drops its view references.
 */
package com.teltevel.sociodownloader.Fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevel.sociodownloader.R;
import com.google.android.gms.ads.AdView;

public class DownloadsFragment_ViewBinding implements Unbinder {
  private DownloadsFragment target;

  public DownloadsFragment_ViewBinding(DownloadsFragment target, View source) {
    this.target = target;

    target.downloadsRV = Utils.findRequiredViewAsType(source, R.id.downloads_rv, "field 'downloadsRV'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    DownloadsFragment target = this.target;
    // A second unbind() throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadsRV = null;
    target.adView = null;
  }
}
