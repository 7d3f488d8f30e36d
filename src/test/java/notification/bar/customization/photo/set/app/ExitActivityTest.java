/*
 * Checks the exit screen: its rate dialog, its grid of promoted apps and its yes and no buttons.
 * AsyncTask work is routed into a paused executor, so each test decides when the grid's fetch
 * runs. The static TapToStartActivity.AdItem.sharedItems list is reset before each test because it
 * carries items between screens and tests. The grid is read back as text through
 * PromoServer.texts, and network answers come from a local PromoServer.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import notification.bar.customization.photo.set.app.Common.ExitActivity;
import notification.bar.customization.photo.set.app.Common.TapToStartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Holds every AsyncTask the screens start until runAll() is called; hasQueuedTasks() tells
     * whether a fetch was queued.
     */
    PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // The list is static and the exit screen writes fetched items into it, so without this
        // reset one test's items would reach the next.
        TapToStartActivity.AdItem.sharedItems = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Drops any fetch still queued so it cannot run after the test.
        tasks.shutdownNow();
    }

    /**
     * Every caller gets an exit screen whose rate dialog is the latest dialog.
     */
    static ExitActivity open() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return exit;
    }

    static void idle() {
        // Runs main-looper work due within the next 100 ms of looper time; work posted with a
        // longer delay stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The grid is the RecyclerView inside adView1; its item texts come back one per line, so a
     * single item named Kept reads Kept\n.
     */
    static String grid(ExitActivity exit) {
        return PromoServer.texts(exit.findViewById(R.id.adView1).findViewById(R.id.ad_recycle_view));
    }

    @Test
    public void rateDialog_rateOpensStoreOnline_toastOffline_noDismisses() {
        ExitActivity exit = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lin_rate_yes).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + exit.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        // With no active network the same click must start nothing and show the no-connection
        // toast instead.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        exit = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_rate_yes).performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        // On the third screen, the no row only closes the dialog.
        open();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lin_rate_no).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gridFromSharedItems_orFetchedWhenEmpty() throws IOException {
        PromoServer server = new PromoServer();
        try {
            TapToStartActivity.AdItem shared = new TapToStartActivity.AdItem();
            shared.name = "Kept";
            // The icon points at the local server, which has no answer for icon.png and so returns
            // 404; the name still shows.
            shared.iconUrl = server.url() + "icon.png";
            TapToStartActivity.AdItem.sharedItems.add(shared);
            ExitActivity exit = open();
            idle();
            assertEquals("Kept\n", grid(exit));
            // With shared items present, the screen showed them without queuing any fetch.
            assertFalse(tasks.hasQueuedTasks());

            // The exit list answer is success 1 with one entry; item() includes app_desc, which
            // this list needs.
            server.answers.put("getadexit.php", PromoServer.list(1, server.item("Fetched", "com.example.f")));
            TapToStartActivity.AdItem.sharedItems = new ArrayList<>();
            exit = open();
            // open() only queued the fetch, so the base URL can still be pointed at the local
            // server before runAll() lets the task run.
            exit.baseUrl = server.url();
            tasks.runAll();
            idle();
            assertEquals("Fetched\n", grid(exit));
            // The fetched entries are also written back to the shared list for later screens.
            assertEquals("Fetched", TapToStartActivity.AdItem.sharedItems.get(0).name);
        } finally {
            server.stop();
        }
    }

    @Test
    public void yesClosesTapToStartAndFinishes_noFinishes_backIgnored() {
        // A live tap-to-start screen is created first, so the test can see whether the exit screen
        // finishes it.
        TapToStartActivity tapToStart = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        ExitActivity exit = open();
        // Back is ignored and the screen stays open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnno).performClick();
        idle();
        assertTrue(exit.isFinishing());
        // No finishes only the exit screen; the next block shows that yes also finishes
        // tap-to-start.
        assertFalse(tapToStart.isFinishing());

        exit = open();
        exit.findViewById(R.id.btnyes).performClick();
        idle();
        assertTrue(exit.isFinishing());
        assertTrue(tapToStart.isFinishing());
    }
}
