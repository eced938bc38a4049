/*
 * Connects a HomeFragment to its layout: the constructor stores three arrow images in the fragment
 * and attaches debounced click listeners to the fb, yt and ig buttons, each calling the matching
 * open method on the fragment. The button views are kept in this class so unbind() can detach
 * their listeners as well as null the fragment's fields.
 */
package com.teltevel.sociodownloader.Fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevel.sociodownloader.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held only so unbind() can remove this button's listener; ytButton and igButton serve the same
   * purpose.
   */
  private View fbButton;

  private View ytButton;

  private View igButton;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", ImageView.class);
    target.arrowCenter = Utils.findRequiredViewAsType(source, R.id.arrow_center, "field 'arrowCenter'", ImageView.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fb_button, "method 'openFBDownloader'");
    fbButton = view;
    // The debounced listener keeps a rapid double tap from calling openFBDownloader twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFBDownloader();
      }
    });
    view = Utils.findRequiredView(source, R.id.yt_button, "method 'openYTDownloader'");
    ytButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openYTDownloader();
      }
    });
    view = Utils.findRequiredView(source, R.id.ig_button, "method 'openIGDownloader'");
    igButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openIGDownloader();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowLeft = null;
    target.arrowCenter = null;
    target.arrowRight = null;

    // Each listener is removed before its reference is dropped, so the buttons stop holding the
    // fragment through the anonymous listeners.
    fbButton.setOnClickListener(null);
    fbButton = null;
    ytButton.setOnClickListener(null);
    ytButton = null;
    igButton.setOnClickListener(null);
    igButton = null;
  }
}
