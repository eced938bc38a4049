/*
 * Dagger module for the download screen. It supplies the activity as the view, builds a
 * DownloadModel from the Context the component provides, and wires both into a DownloadPresenter.
 * No method carries a scope, so each request makes new objects.
 */
package com.teltevel.sociodownloader.Youtube.root.modules;

import android.content.Context;

import com.teltevel.sociodownloader.Youtube.contracts.Download;
import com.teltevel.sociodownloader.Youtube.model.DownloadModel;
import com.teltevel.sociodownloader.Youtube.presenter.DownloadPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class DownloadModule {
    // The activity hands itself in when it builds its component.
    private final Download.View view;

    public DownloadModule(Download.View view) {
        this.view = view;
    }

    @Provides
    public Download.View provideView() {
        return view;
    }

    @Provides
    public DownloadModel provideModel(Context context) {
        return new DownloadModel(context);
    }

    @Provides
    public Download.Presenter providePresenter(Download.View view, DownloadModel model) {
        return new DownloadPresenter(view, model);
    }
}
