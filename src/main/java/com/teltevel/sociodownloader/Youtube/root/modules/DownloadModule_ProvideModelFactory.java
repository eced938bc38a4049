/*
 * Adapts DownloadModule.provideModel to Dagger's Factory interface: the module and a Context
 * provider are captured at construction, and each get call resolves a Context and asks the module
 * for a model.
 */
package com.teltevel.sociodownloader.Youtube.root.modules;

import android.content.Context;

import com.teltevel.sociodownloader.Youtube.model.DownloadModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvideModelFactory implements Factory<DownloadModel> {
  private final DownloadModule module;

  private final Provider<Context> contextProvider;

  public DownloadModule_ProvideModelFactory(DownloadModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadModel get() {
    // A null from provideModel becomes an immediate NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideModel(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadModel> create(DownloadModule module, Provider<Context> contextProvider) {
    return new DownloadModule_ProvideModelFactory(module, contextProvider);
  }
}
