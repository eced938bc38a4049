/*
 * Dagger module that supplies the Application it was given at construction; ApplicationInstance
 * passes itself in.
 */
package com.teltevel.sociodownloader.Youtube.root.modules;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    public Application provideApplication() {
        return application;
    }
}
