/*
 * Runs MyService under Robolectric and checks the pull-down shade it adds to the window manager.
 * create() starts the service, which attaches a small handle view. pull() drags that handle past
 * its own height so the service attaches the shade, and attached() asks the shadow window manager
 * which views are present. The tests cover the clock choice and favourites list, toggles that
 * close the shade, brightness writes and clamping, the 3 s icon refresh tied to enable_control,
 * the torch's camera use, and the rebuild of the quick-settings page. tearDown destroys a service
 * a test left running.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import app.favorite.FavoriteDatabase;
import notification.bar.customization.photo.set.app.service.MyService;
import quicksettings.panel.QuickSettingsPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ShadeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MyService> controller;
    private MyService service;

    @After
    public void tearDown() {
        // A test that already destroyed the service leaves instance null, so it is not destroyed
        // twice.
        if (controller != null && MyService.instance != null) controller.destroy();
    }

    private void create() {
        controller = Robolectric.buildService(MyService.class).create();
        service = controller.get();
    }

    /**
     * A down at y 0 then a move to 5 px below the handle's height is the drag that opens the
     * shade; idling runs what the service posts in response.
     */
    private void pull() {
        long t = SystemClock.uptimeMillis();
        service.handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
        service.handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, service.handleParams.height + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean attached(View view) {
        // True while the view is one of those added to the service's window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(view);
    }

    private int brightness() {
        // -1 when the setting was never written.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private int iconRes(int id) {
        // The resource id the icon's drawable was loaded from, so a test can tell wifi from
        // wifi_active.
        return shadowOf(((ImageView) service.shade.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pullShowsShadePageAndFavouriteTapLaunchesApp() {
        // 2 selects the digital clock, checked below by the analog clock being GONE.
        app.getSharedPreferences("NotificationShade", 0).edit().putInt("notificationClock", 2).commit();
        ContentValues row = new ContentValues();
        row.put("NAME", "Notes");
        row.put("PATH", "com.example.notes");
        // Written straight into the fav table, so the shade's recent list has one favourite to
        // show.
        new FavoriteDatabase(app).getWritableDatabase().insert("fav", null, row);
        // Registers a launcher activity for the package, so the favourite resolves to something to
        // start.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.notes";
        info.activityInfo.name = "com.example.notes.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), info);

        create();
        assertSame(service, MyService.instance);
        assertTrue(attached(service.handle));
        // Only the handle is attached after creation; the shade waits for a pull.
        assertFalse(attached(service.shade));
        pull();
        assertTrue(service.shadeShown);
        assertTrue(attached(service.shade));
        assertEquals(View.GONE, service.shade.findViewById(R.id.simpleAnalogClock).getVisibility());
        assertEquals(View.VISIBLE, service.shade.findViewById(R.id.simpleDigitalClock).getVisibility());
        for (int id : new int[]{R.id.txtCurrentDay, R.id.txtCurrentDate, R.id.txtCurrentTime}) {
            assertTrue(((TextView) service.shade.findViewById(id)).getText().length() > 0);
        }
        assertTrue(service.shade.findViewById(R.id.linWifi).isShown());
        RecyclerView recent = service.shade.findViewById(R.id.lvRecent);
        assertEquals(1, recent.getAdapter().getItemCount());
        View item = recent.getChildAt(0);
        assertEquals("Notes", ((TextView) item.findViewById(R.id.tvName)).getText().toString());

        // Tapping a favourite closes the shade, removing it from the window, and starts the
        // package's launcher activity.
        item.performClick();
        assertFalse(service.shadeShown);
        assertFalse(attached(service.shade));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.notes", launched.getComponent().getPackageName());

        controller.destroy();
        assertFalse(attached(service.handle));
        // Destroying removes the handle and clears the static instance.
        assertNull(MyService.instance);
    }

    @Test
    public void togglesCloseShadeAndBrightnessIsWritten() {
        create();
        pull();
        // Each toggle closes the shade, so every later toggle needs a fresh pull.
        service.shade.findViewById(R.id.linSetting).performClick();
        assertFalse(service.shadeShown);
        assertFalse(attached(service.shade));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        pull();
        service.shade.findViewById(R.id.linData).performClick();
        assertFalse(service.shadeShown);
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        pull();
        SeekBar bar = service.shade.findViewById(R.id.seekbar);
        // From 100, one DPAD right key raises the progress, and the new value must be written as
        // the system brightness.
        bar.setProgress(100);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(bar.getProgress() > 100);
        assertEquals(bar.getProgress(), brightness());
        service.shade.findViewById(R.id.linNightMode).performClick();
        // Night mode sets both brightness and the bar to 5; turning it off writes 155.
        assertEquals(5, brightness());
        assertEquals(5, bar.getProgress());
        service.shade.findViewById(R.id.linNightModeOff).performClick();
        assertEquals(155, brightness());
    }

    @Test
    public void brightnessIsClamped() {
        QuickSettingsPagerAdapter adapter = new QuickSettingsPagerAdapter(app);
        // 300 is cut to the 255 maximum, and -4 is raised to 0.
        adapter.setScreenBrightness(300);
        assertEquals(255, brightness());
        adapter.setScreenBrightness(-4);
        assertEquals(0, brightness());
    }

    @Test
    public void iconsRefreshEvery3sOnlyWhileControlIsOn() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wifi is off before creation, so the first icon is the inactive one.
        wifi.setWifiEnabled(false);
        create();
        pull();
        assertEquals(R.drawable.wifi, iconRes(R.id.imgWifi));
        wifi.setWifiEnabled(true);
        // After 3 s of looper time, the refresh has read the new wifi state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.wifi_active, iconRes(R.id.imgWifi));
        controller.destroy();

        // With enable_control stored false, the same 3 s brings no refresh and the icon stays
        // inactive.
        app.getSharedPreferences("io_monster_sdk", 0).edit().putBoolean("enable_control", false).commit();
        wifi.setWifiEnabled(false);
        create();
        pull();
        wifi.setWifiEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.wifi, iconRes(R.id.imgWifi));
    }

    /** A camera that another app may hold: open() fails while busy. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Static, so the test can set it around a single click; it has to be reset afterwards.
         */
        static boolean busy;

        @Implementation
        protected static Camera open() {
            // While busy, open() throws as a camera held elsewhere would; otherwise the normal
            // shadow camera opens.
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open();
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void torchOffReleasesTheCamera_busyCameraLeavesItOff() {
        // Reports a camera flash, so the torch toggle has a flash to use.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        create();
        pull();
        View flash = service.shade.findViewById(R.id.linFlash);
        flash.performClick();
        // The opened camera is kept in a static field of the adapter, so the test reads it there.
        Camera camera = QuickSettingsPagerAdapter.flashCamera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(R.drawable.flash_active, iconRes(R.id.imgFlash));
        flash.performClick();
        // Turning the torch off releases the camera and clears the static field.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(QuickSettingsPagerAdapter.flashCamera);

        // The flag is reset in finally, so a failing click cannot leave the camera busy for the
        // rest of the run.
        BusyCamera.busy = true;
        try {
            flash.performClick();
        } finally {
            BusyCamera.busy = false;
        }
        // A failed open leaves the torch marked off and shows the plain flash icon.
        assertFalse(service.adapter.flashOn);
        assertEquals(R.drawable.flash, iconRes(R.id.imgFlash));
    }

    @Test
    public void rebuiltPageReplacesTheOldOneAndItsRefresh() {
        create();
        pull();
        // The shade's first child is the quick-settings pager.
        ViewPager pager = (ViewPager) service.shade.getChildAt(0);
        // Rebuilding must leave one page, not the old page beside the new one.
        service.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getChildCount());
        int refreshes = 0;
        // Walks the main looper's pending messages from the queue's mMessages head through each
        // message's next field, counting those that would run refreshTask. Exactly one means the
        // rebuilt page did not leave a second refresh scheduled.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            refreshes += m.getCallback() == service.adapter.refreshTask ? 1 : 0;
        }
        assertEquals(1, refreshes);
    }
}
