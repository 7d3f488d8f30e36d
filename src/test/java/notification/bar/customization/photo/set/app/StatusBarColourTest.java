/*
 * Checks the coloured status-bar strip. StatusBarMainActivity stores switch_enable and key_color
 * in the StatusBar Preferences file and asks for StatusBarServices, which the test runs itself
 * through a ServiceController. runService() takes the recorded start intent and delivers it, and
 * windows() counts the views the window manager holds. This lets a test see the strip added once,
 * recoloured in place and removed. Without overlay permission, the switch only shows a hint dialog
 * and nothing starts.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import notification.bar.customization.photo.set.app.activity.StatusBarMainActivity;
import notification.bar.customization.photo.set.app.service.StatusBarServices;

@RunWith(RobolectricTestRunner.class)
public class StatusBarColourTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("StatusBar Preferences", 0);

    ShadowWindowManagerImpl windows() {
        // Shadow of the application's window manager; its views include those the service added.
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    }

    // Takes the service start the screen asked for and runs it.
    void runService(ServiceController<StatusBarServices> controller) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StatusBarServices.class.getName(), started.getComponent().getClassName());
        // Delivers the intent the screen sent; Robolectric records starts but does not run them,
        // so without this the service never sees the request.
        controller.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int colourOf(StatusBarServices service) {
        // The strip's colour is the ImageView's ColorDrawable background.
        return ((ColorDrawable) service.imageView.getBackground()).getColor();
    }

    static void touch(ColorPickerView picker, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends one event at (x, y) in the picker's own coordinates, with both timestamps set to
        // now.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void switchLaysColouredStripRecolouredByPickerAndRemovedWhenOff() {
        // Overlay permission is granted, so the switch goes straight to starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        // A colour saved earlier survives the screen's opening and shows in the picker.
        prefs.edit().putInt("key_color", 0xFF336699).commit();
        StatusBarMainActivity activity = Robolectric.buildActivity(StatusBarMainActivity.class).setup().get();
        // Opening must not overwrite the saved colour.
        assertEquals(0xFF336699, prefs.getInt("key_color", 0));
        assertEquals(0xFF336699, activity.colorPicker.getSelectedColor());
        // Created up front, so the same instance receives every start below and keeps its strip
        // between them.
        ServiceController<StatusBarServices> controller = Robolectric.buildService(StatusBarServices.class).create();
        StatusBarServices service = controller.get();
        // Views already present, so later counts are relative to this.
        int screens = windows().getViews().size();

        activity.enableSwitch.performClick();
        assertTrue(prefs.getBoolean("switch_enable", false));
        runService(controller);
        assertTrue(service.added);
        assertEquals(screens + 1, windows().getViews().size());
        assertTrue(windows().getViews().contains(service.layout));
        // The height comes from the platform's status_bar_height dimension and the width from the
        // display size.
        int statusBar = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        Point display = new Point();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(display);
        assertEquals(statusBar, service.layoutParams.height);
        assertEquals(display.x, service.layoutParams.width);
        assertSame(service.layout, service.imageView.getParent());
        // Compares with the stored value; the default 1 is only read if nothing was stored.
        assertEquals(prefs.getInt("key_color", 1), colourOf(service));

        // A touch on the wheel picks a new colour; the colour row applies it to the same strip.
        int old = colourOf(service);
        ColorPickerView picker = activity.colorPicker;
        // One pixel in from the right edge at mid-height; the next asserts require it to pick a
        // colour other than the stored one.
        float x = picker.getWidth() - 1, y = picker.getHeight() / 2f;
        touch(picker, MotionEvent.ACTION_DOWN, x, y);
        touch(picker, MotionEvent.ACTION_UP, x, y);
        // old is the default, so if the touch stored nothing the next assert fails.
        int picked = prefs.getInt("key_color", old);
        assertNotEquals(old, picked);
        assertEquals(picked, picker.getSelectedColor());
        Object strip = service.layout;
        activity.colorLayout.performClick();
        runService(controller);
        // The colour row reuses the existing strip and only recolours it, so the view count stays
        // one above the start.
        assertSame(strip, service.layout);
        assertEquals(screens + 1, windows().getViews().size());
        assertEquals(picked, colourOf(service));

        activity.enableSwitch.performClick();
        assertFalse(prefs.getBoolean("switch_enable", true));
        runService(controller);
        // Turning the switch off removes the strip, restores the view count and stops the service
        // from within.
        assertFalse(service.added);
        assertEquals(screens, windows().getViews().size());
        assertFalse(windows().getViews().contains(strip));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionSwitchAsksAndStartsNothing() {
        // Without overlay permission, the switch must ask first.
        ShadowSettings.setCanDrawOverlays(false);
        StatusBarMainActivity activity = Robolectric.buildActivity(StatusBarMainActivity.class).setup().get();
        activity.enableSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The AlertDialog's title view, compared with the hint string.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.hint), title.getText().toString());
        // Nothing is started while the question is open.
        assertNull(shadowOf(app).getNextStartedService());
        // Refused: the feature is not stored as on, so the colour row starts nothing either.
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(prefs.getBoolean("switch_enable", true));
        activity.colorLayout.performClick();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
