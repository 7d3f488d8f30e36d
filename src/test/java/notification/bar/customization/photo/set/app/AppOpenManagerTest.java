/*
 * Checks the AppOpenManager that App creates. The tests cover three things: a real process start
 * makes it ask for an ad, a loaded ad stays usable for less than four hours, and its generated
 * lifecycle adapter calls onStart under the rules of androidx's MethodCallsLogger. Several tests
 * reset loadCallback to null first, so a non-null value afterwards proves a new load was started.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.time.Duration;

import notification.bar.customization.photo.set.app.Common.AppOpenManager;
import notification.bar.customization.photo.set.app.Common.AppOpenManager_LifecycleAdapter;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    static AppOpenManager manager() {
        return ((App) RuntimeEnvironment.getApplication()).appOpenManager;
    }

    @Test
    public void comingToForegroundAsksForAnAd_noneIsShown() {
        // ProcessLifecycleOwner only reports process start once this initializer provider runs,
        // under the package's lifecycle-process authority.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "notification.bar.customization.photo.set.app.lifecycle-process");
        AppOpenManager manager = manager();
        manager.loadCallback = null;
        ActivityController<Privacy_Policy_activity> screen = Robolectric.buildActivity(Privacy_Policy_activity.class).setup();
        // Runs anything the activity start posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.loadCallback);
        // No ad is returned in the test environment, so a load is requested but nothing is stored
        // to show.
        assertNull(manager.appOpenAd);
        // leave the process in the background for later tests
        screen.pause().stop().destroy();
        // The process owner posts its stop after a short delay, so a one-second idle lets it reach
        // the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void adIsAvailableForUnderFourHours() {
        AppOpenManager manager = manager();
        manager.loadAd();
        // The stub's show does nothing; it only has to be stored as the loaded ad.
        manager.loadCallback.onAppOpenAdLoaded(new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback callback) {
            }
        });
        assertTrue(manager.isAdAvailable());
        // A 3 h 59 min old ad still counts as available, but one exactly 4 h old does not, so the
        // limit is strictly under four hours.
        manager.loadTime = System.currentTimeMillis() - 4 * 3600_000L + 60_000L;
        assertTrue(manager.isAdAvailable());
        manager.loadTime = System.currentTimeMillis() - 4 * 3600_000L;
        assertFalse(manager.isAdAvailable());
    }

    @Test
    public void adapterCallsOnStartOncePerLogger_onlyForOnStart() {
        AppOpenManager manager = manager();
        AppOpenManager_LifecycleAdapter adapter = new AppOpenManager_LifecycleAdapter(manager);
        MethodCallsLogger logger = new MethodCallsLogger();
        Lifecycle.Event start = Lifecycle.Event.ON_START;

        // With one logger, the first ON_START is approved and onStart runs; the second with the
        // same logger is refused.
        manager.loadCallback = null;
        adapter.callMethods(ProcessLifecycleOwner.get(), start, false, logger);
        assertNotNull(manager.loadCallback);
        manager.loadCallback = null;
        adapter.callMethods(ProcessLifecycleOwner.get(), start, false, logger);
        assertNull(manager.loadCallback);

        // Without a logger every ON_START passes, so each call asks for an ad.
        adapter.callMethods(ProcessLifecycleOwner.get(), start, false, null);
        assertNotNull(manager.loadCallback);
        manager.loadCallback = null;
        adapter.callMethods(ProcessLifecycleOwner.get(), start, false, null);
        assertNotNull(manager.loadCallback);

        manager.loadCallback = null;
        // An onAny call and a non-start event must both leave onStart uncalled.
        adapter.callMethods(ProcessLifecycleOwner.get(), start, true, null);
        adapter.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_RESUME, false, null);
        assertNull(manager.loadCallback);
    }
}
