/*
 * Drives TapToStartActivity under Robolectric against a PromoServer whose answers map sets each
 * script's reply and whose count() tallies the requests it has received. The test covers the start
 * and privacy buttons, the promo grid, the back-to-exit flow and the download and click counts the
 * screen posts. Background work goes to a PausedExecutorService installed as the AsyncTask
 * executor. Each test therefore chooses when queued requests run, with tasks.runAll(), and then
 * idles the main looper so their results reach the UI. The static AdItem.sharedItems is reset
 * before every test, and the executor and server are shut after each one.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import notification.bar.customization.photo.set.app.Common.ExitActivity;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.Common.TapToStartActivity;
import notification.bar.customization.photo.set.app.activity.AppPermissionsActivity;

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

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {
    PromoServer server;
    /**
     * Holds every AsyncTask the activity queues until runAll(), so the order and timing of the
     * requests stay under the test's control.
     */
    PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() throws IOException {
        server = new PromoServer();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // sharedItems is static and outlives any one activity, so without this reset the items
        // from an earlier test would still be there in the next.
        TapToStartActivity.AdItem.sharedItems = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // shutdownNow drops any work still queued, so no request from this test can run after its
        // server has stopped.
        tasks.shutdownNow();
        server.stop();
    }

    TapToStartActivity launch() {
        TapToStartActivity activity = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // setup() only queues the activity's background work on the paused executor, so serverUrl
        // is in place before any of that work runs here.
        activity.serverUrl = server.url();
        tasks.runAll();
        // 100 ms of main-looper time lets the results posted by the finished tasks reach the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Consumes one recorded start, so a later call sees a different start; with none recorded,
     * getNextStartedActivity gives null and this line throws.
     */
    static String started(TapToStartActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startAndPrivacyOpenTheirScreens_onlyFirstLaunchPostsDownloadCount() {
        TapToStartActivity activity = launch();
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(AppPermissionsActivity.class.getName(), started(activity));
        activity.findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(), started(activity));
        // The first launch posts exactly one download count, carrying the app's own package name.
        assertEquals(1, server.count("updatedownloadcount.php packagename=" + activity.getPackageName()));

        // A second launch in the same test leaves the total of download-count requests at 1, so
        // only the first launch posts it.
        launch();
        assertEquals(1, server.count("updatedownloadcount.php"));
    }

    @Test
    public void promoGridOpensStoreAndCountsClick_seeAllListsEveryApp() {
        // getad.php feeds the grid and getadexit.php feeds sharedItems; the leading 1 is the
        // success flag, without which nothing is shown (see the last test).
        server.answers.put("getad.php", PromoServer.list(1, server.item("One", "com.example.one"),
                server.item("Two", "com.example.two")));
        server.answers.put("getadexit.php", PromoServer.list(1, server.item("Leave", "com.example.leave")));
        TapToStartActivity activity = launch();
        // The exit list lands in the static sharedItems, not in the grid.
        assertEquals("Leave", TapToStartActivity.AdItem.sharedItems.get(0).name);

        RecyclerView grid = activity.findViewById(R.id.adView1).findViewById(R.id.ad_recycle_view);
        assertEquals("One\nTwo\n", PromoServer.texts(grid));
        // Both fetches succeed, and the grid is laid once.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adView1)).getChildCount());
        // Row 1 is "Two", so the store intent must name com.example.two.
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.two", store.getDataString());
        // The click count is posted on the paused executor, so it is seen only after a second
        // runAll().
        tasks.runAll();
        assertEquals(1, server.count("updatecount.php frompackagename=" + activity.getPackageName()
                + "&clickedpackagename=com.example.two"));

        activity.findViewById(R.id.lin_see_all).performClick();
        // The See-all dialog needs the looper idled before its window holds the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("One\nTwo\n", PromoServer.texts(list));
    }

    @Test
    public void backOpensExitScreen_closeBroadcastFinishes() {
        TapToStartActivity activity = launch();
        // Back starts ExitActivity rather than just finishing the screen.
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(activity));
        // ACTION_CLOSE is sent app-wide; its receiver runs on the main looper, hence the idle
        // before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_CLOSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void parserKeepsItemsBeforeBadEntry_andShowsNothingUnlessSuccessIsOne() {
        // The middle entry carries only app_name, so parsing stops there: "One" is kept and
        // "Three", after it, is lost.
        server.answers.put("getad.php", PromoServer.list(1, server.item("One", "com.example.one"),
                "{\"app_name\":\"Bad\"}", server.item("Three", "com.example.three")));
        TapToStartActivity activity = launch();
        assertEquals(1, activity.adItems.size());
        assertEquals("One\n", PromoServer.texts(activity.findViewById(R.id.adView1).findViewById(R.id.ad_recycle_view)));

        // With a success flag of 0, even a well-formed item is dropped and adView1 gets no child
        // at all.
        server.answers.put("getad.php", PromoServer.list(0, server.item("Zero", "com.example.zero")));
        activity = launch();
        assertEquals(0, activity.adItems.size());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adView1)).getChildCount());
    }
}
