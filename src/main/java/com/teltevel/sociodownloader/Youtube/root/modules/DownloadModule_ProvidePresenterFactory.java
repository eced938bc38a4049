/*
 * Adapts DownloadModule.providePresenter to Dagger's Factory interface, holding the module plus
 * providers for the view and the model. Each get call resolves both providers, view first, and
 * hands them to the module, so any reuse of view or model instances depends on those providers.
 */
package com.teltevel.sociodownloader.Youtube.root.modules;

import com.teltevel.sociodownloader.Youtube.contracts.Download;
import com.teltevel.sociodownloader.Youtube.model.DownloadModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvidePresenterFactory implements Factory<Download.Presenter> {
  private final DownloadModule module;

  private final Provider<Download.View> viewProvider;

  private final Provider<DownloadModel> modelProvider;

  public DownloadModule_ProvidePresenterFactory(
      DownloadModule module,
      Provider<Download.View> viewProvider,
      Provider<DownloadModel> modelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public Download.Presenter get() {
    // The presenter returned by the module must be non-null; otherwise get throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providePresenter(viewProvider.get(), modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Download.Presenter> create(
      DownloadModule module,
      Provider<Download.View> viewProvider,
      Provider<DownloadModel> modelProvider) {
    return new DownloadModule_ProvidePresenterFactory(module, viewProvider, modelProvider);
  }
}
