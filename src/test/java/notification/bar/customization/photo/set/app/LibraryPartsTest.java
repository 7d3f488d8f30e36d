/*
 * Checks SystemDialogWatcher's receiver with four close-system-dialogs broadcasts whose reasons
 * are homekey, recentapps, globalactions and none. Only the first two may reach the listener, each
 * exactly once. The test wires the listener, receiver and filter itself and registers the receiver
 * on the application.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.SystemDialogWatcher;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counted by the anonymous listener below; each must end at 1.
     */
    private int homeKeys, recentApps;

    @Test
    public void watcherPassesOnlyHomeAndRecentAppsReasons() {
        SystemDialogWatcher watcher = new SystemDialogWatcher(app);
        watcher.listener = new SystemDialogWatcher.Listener() {
            public void onHomeKey() {
                homeKeys++;
            }

            public void onRecentApps() {
                recentApps++;
            }
        };
        // DialogReceiver is an inner class, so it is created from the watcher instance and reports
        // to that watcher's listener.
        watcher.receiver = watcher.new DialogReceiver();
        app.registerReceiver(watcher.receiver, watcher.filter);
        // A null reason checks that a broadcast without the extra is ignored rather than counted.
        for (String reason : new String[]{"homekey", "recentapps", "globalactions", null}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        // Broadcasts are delivered on the main looper, so the counts are read only after it has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, homeKeys);
        assertEquals(1, recentApps);
    }
}
