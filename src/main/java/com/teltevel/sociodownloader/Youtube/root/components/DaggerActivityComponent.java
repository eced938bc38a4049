/*
 * Implements ActivityComponent by passing every request straight through to the supplied
 * DownloadModule and AppComponent, with no caching, so each request rebuilds the view, model and
 * presenter. Callers take a Builder, set both downloadModule and appComponent, then call build.
 * Every provided value is null-checked, so a null from the module or the parent component shows up
 * as a NullPointerException.
 */
package com.teltevel.sociodownloader.Youtube.root.components;

import com.teltevel.sociodownloader.Youtube.contracts.Download;
import com.teltevel.sociodownloader.Youtube.model.DownloadModel;
import com.teltevel.sociodownloader.Youtube.root.modules.AppModule;
import com.teltevel.sociodownloader.Youtube.root.modules.DownloadModule;
import com.teltevel.sociodownloader.Youtube.view.YoutubeActivity;
import com.teltevel.sociodownloader.Youtube.view.YoutubeActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  private DownloadModule downloadModule;

  private AppComponent appComponent;

  private DaggerActivityComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the parent component for the Context, rejects a null one, feeds it to provideModel and
   * rejects a null result; this runs on every presenter request, so each presenter gets its own
   * model.
   */
  private DownloadModel getDownloadModel() {
    return Preconditions.checkNotNull(
        downloadModule.provideModel(
            Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
    this.downloadModule = builder.downloadModule;
  }

  @Override
  public void inject(YoutubeActivity activity) {
    injectYoutubeActivity(activity);
  }

  @Override
  public Download.Presenter provideDownloadPresenter() {
    // The view is fetched and checked before getDownloadModel runs, because Java evaluates
    // arguments left to right; both are new for each call.
    return Preconditions.checkNotNull(
        downloadModule.providePresenter(
            Preconditions.checkNotNull(downloadModule.provideView(), "Cannot return null from a non-@Nullable @Provides method"),
            getDownloadModel()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private YoutubeActivity injectYoutubeActivity(YoutubeActivity instance) {
    // The presenter is set before the Context, and both come from fresh calls, so injecting the
    // same activity twice gives it a different presenter.
    YoutubeActivity_MembersInjector.injectPresenter(instance, provideDownloadPresenter());
    YoutubeActivity_MembersInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private DownloadModule downloadModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public ActivityComponent build() {
      // Both dependencies are required; build fails at once with an IllegalStateException naming
      // the missing one, instead of failing later on a null field.
      if (downloadModule == null) {
        throw new IllegalStateException(DownloadModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder downloadModule(DownloadModule downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
