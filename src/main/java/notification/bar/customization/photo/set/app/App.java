/*
 * Creates one AppOpenManager per process in onCreate and keeps it on the application object, where
 * the tests reach it by casting the application to App.
 */
package notification.bar.customization.photo.set.app;

import android.app.Application;

import notification.bar.customization.photo.set.app.Common.AppOpenManager;

/**
 * The application: its AppOpenManager loads an app-open ad and shows it each time the app comes
 * to the foreground.
 */
public class App extends Application {

    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
