/*
 * Full-screen ad content callback that only keeps a final reference to an AppOpenManager and
 * overrides no callback method, so every event gets the base class's handling.
 */
package app.ui.handlers;

import com.google.android.gms.ads.FullScreenContentCallback;

import notification.bar.customization.photo.set.app.Common.AppOpenManager;

// Ad callback holding a reference to the AppOpenManager
public class AppOpenAdHelper extends FullScreenContentCallback {

    public final AppOpenManager appOpenManager;

    public AppOpenAdHelper(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }
}
