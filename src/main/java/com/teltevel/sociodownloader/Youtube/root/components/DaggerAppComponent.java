/*
 * Dagger component that hands out the Context and Application held by the two modules it is built
 * with. The builder rejects null modules and refuses to build until both are set. Each getter
 * calls its module's provide method on every request and throws if that returns null.
 * ApplicationInstance builds one in onCreate, and YoutubeActivity passes it to its own component's
 * builder.
 */
package com.teltevel.sociodownloader.Youtube.root.components;

import android.app.Application;
import android.content.Context;

import com.teltevel.sociodownloader.Youtube.ApplicationInstance;
import com.teltevel.sociodownloader.Youtube.root.modules.AppModule;
import com.teltevel.sociodownloader.Youtube.root.modules.ContextModule;

import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  private AppModule appModule;

  private ContextModule contextModule;

  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.appModule = builder.appModule;
    this.contextModule = builder.contextModule;
  }

  @Override
  public void inject(ApplicationInstance applicationInstance) {
    // ApplicationInstance has no @Inject members, so there is nothing to set.
  }

  @Override
  public Context getContext() {
    // A module built with a null Context fails here, at the first request, not when the component
    // is built.
    return Preconditions.checkNotNull(
        contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Application getApplication() {
    return Preconditions.checkNotNull(
        appModule.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class Builder {
    private AppModule appModule;

    private ContextModule contextModule;

    private Builder() {
    }

    public AppComponent build() {
      // Both modules take constructor arguments, so neither can be made here.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected at once by this setter, before build runs.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
