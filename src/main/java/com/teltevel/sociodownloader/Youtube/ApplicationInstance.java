/*
 * Builds the app-wide Dagger component once, when the process starts, handing this Application to
 * both AppModule and ContextModule, so the Context the component provides is the Application.
 * YoutubeActivity fetches it through getAppComponent to build its own component.
 */
package com.teltevel.sociodownloader.Youtube;

import android.app.Application;

import com.teltevel.sociodownloader.Youtube.root.components.AppComponent;
import com.teltevel.sociodownloader.Youtube.root.components.DaggerAppComponent;
import com.teltevel.sociodownloader.Youtube.root.modules.AppModule;
import com.teltevel.sociodownloader.Youtube.root.modules.ContextModule;

public class ApplicationInstance extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .contextModule(new ContextModule(this))
                .build();
        appComponent.inject(this);
    }

    // Activity components depend on this one for the Context.
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
