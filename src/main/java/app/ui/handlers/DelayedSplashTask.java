package app.ui.handlers;

import notification.bar.customization.photo.set.app.Common.SplashActivity;

// Runnable task that opens the next screen from the splash activity
public class DelayedSplashTask implements Runnable {

    public final SplashActivity activity;

    public DelayedSplashTask(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the activity until it runs and opens the next screen without checking adReady.
     */
    @Override
    public void run() {
        activity.openTapToStart();
    }
}
