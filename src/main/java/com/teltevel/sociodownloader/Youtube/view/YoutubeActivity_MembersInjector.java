package com.teltevel.sociodownloader.Youtube.view;

import android.content.Context;

import com.teltevel.sociodownloader.Youtube.contracts.Download;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YoutubeActivity_MembersInjector implements MembersInjector<YoutubeActivity> {
  private final Provider<Download.Presenter> presenterProvider;

  private final Provider<Context> contextProvider;

  public YoutubeActivity_MembersInjector(
      Provider<Download.Presenter> presenterProvider, Provider<Context> contextProvider) {
    this.presenterProvider = presenterProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<YoutubeActivity> create(
      Provider<Download.Presenter> presenterProvider, Provider<Context> contextProvider) {
    return new YoutubeActivity_MembersInjector(presenterProvider, contextProvider);
  }

  @Override
  public void injectMembers(YoutubeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPresenter(YoutubeActivity instance, Download.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectContext(YoutubeActivity instance, Context context) {
    instance.context = context;
  }
}
