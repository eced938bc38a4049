/*
 * Declares the per-activity dependency graph, which draws bindings from DownloadModule and
 * AppModule plus whatever AppComponent exposes, and either injects a YoutubeActivity or hands out
 * the download presenter directly.
 */
package com.teltevel.sociodownloader.Youtube.root.components;

import com.teltevel.sociodownloader.Youtube.contracts.Download;
import com.teltevel.sociodownloader.Youtube.root.modules.AppModule;
import com.teltevel.sociodownloader.Youtube.root.modules.DownloadModule;
import com.teltevel.sociodownloader.Youtube.root.scopes.DownloadActivityScope;
import com.teltevel.sociodownloader.Youtube.view.YoutubeActivity;

import dagger.Component;

@DownloadActivityScope
@Component(modules = {DownloadModule.class, AppModule.class}, dependencies = AppComponent.class)
public interface ActivityComponent {
    void inject(YoutubeActivity activity);
    Download.Presenter  provideDownloadPresenter();
}
