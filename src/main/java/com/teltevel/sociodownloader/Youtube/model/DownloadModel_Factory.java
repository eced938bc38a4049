/*
 * Supplies DownloadModel instances on demand: each get call pulls a Context from the held provider
 * and builds a new model, so nothing is cached between calls.
 */
package com.teltevel.sociodownloader.Youtube.model;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadModel_Factory implements Factory<DownloadModel> {
  private final Provider<Context> contextProvider;

  public DownloadModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadModel get() {
    return new DownloadModel(contextProvider.get());
  }

  public static Factory<DownloadModel> create(Provider<Context> contextProvider) {
    return new DownloadModel_Factory(contextProvider);
  }
}
