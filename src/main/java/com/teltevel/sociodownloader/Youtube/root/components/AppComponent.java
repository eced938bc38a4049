/*
 * Declares the application-wide graph built from AppModule and ContextModule; its getContext and
 * getApplication methods are what dependent components such as ActivityComponent can read, while
 * inject fills an ApplicationInstance.
 */
package com.teltevel.sociodownloader.Youtube.root.components;

import android.app.Application;
import android.content.Context;

import com.teltevel.sociodownloader.Youtube.ApplicationInstance;
import com.teltevel.sociodownloader.Youtube.root.modules.AppModule;
import com.teltevel.sociodownloader.Youtube.root.modules.ContextModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = {AppModule.class,ContextModule.class})
public interface AppComponent {
    void inject(ApplicationInstance applicationInstance);
    Context getContext();
    Application getApplication();

}
