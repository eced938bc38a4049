/*
 * Wires a ProgressFragment to its layout: the constructor finds the progress_rv list and the
 * progress_adView banner in the source view and assigns them to the fragment's progressRV and
 * adView fields, and unbind() nulls both again.
 */
package com.teltevel.sociodownloader.Fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevel.sociodownloader.R;
import com.google.android.gms.ads.AdView;

public class ProgressFragment_ViewBinding implements Unbinder {
  private ProgressFragment target;

  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    this.target = target;

    target.progressRV = Utils.findRequiredViewAsType(source, R.id.progress_rv, "field 'progressRV'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.progress_adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    ProgressFragment target = this.target;
    // Calling unbind() twice throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressRV = null;
    target.adView = null;
  }
}
