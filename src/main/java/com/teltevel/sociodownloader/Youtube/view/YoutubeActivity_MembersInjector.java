/*
 * Two static setters that write a Download.Presenter and a Context directly into YoutubeActivity's
 * presenter and context fields. The private constructor keeps the class from being instantiated,
 * so callers reach it only through these methods.
 */
package com.teltevel.sociodownloader.Youtube.view;

import android.content.Context;

import com.teltevel.sociodownloader.Youtube.contracts.Download;

/**
 * Sets YoutubeActivity's injected fields for DaggerActivityComponent, as Dagger would generate it.
 */
public final class YoutubeActivity_MembersInjector {
  private YoutubeActivity_MembersInjector() {
  }

  public static void injectPresenter(YoutubeActivity instance, Download.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectContext(YoutubeActivity instance, Context context) {
    instance.context = context;
  }
}
