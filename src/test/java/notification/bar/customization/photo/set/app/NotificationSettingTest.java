/*
 * Checks the notification settings screen, which restarts MyService after each change it stores.
 * open() builds the screen and then drops the service stop and start records left by setup.
 * assertRestarted() expects the first recorded stop and start to be MyService and then clears the
 * records again, so each click is checked on its own. The tests cover the control-centre switch,
 * the theme entry, and the analog and digital clock boxes, which store 1 or 2 under
 * notificationClock and never end both checked or both unchecked.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import notification.bar.customization.photo.set.app.activity.NotificationSetting_Activity;
import notification.bar.customization.photo.set.app.activity.NotificationThemeMainActivity;
import notification.bar.customization.photo.set.app.service.MyService;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric records service starts and stops here instead of running them.
     */
    final ShadowApplication services = shadowOf(app);

    // The screen stopped MyService and started it again since the last check.
    void assertRestarted() {
        Intent stopped = services.getNextStoppedService(), started = services.getNextStartedService();
        // A missing stop or start compares null with the class name, so the failure shows which
        // one was absent.
        assertEquals(MyService.class.getName(), stopped == null ? null : stopped.getComponent().getClassName());
        assertEquals(MyService.class.getName(), started == null ? null : started.getComponent().getClassName());
        // Drains any further stop records; the loop body is empty because each call removes one
        // record.
        while (services.getNextStoppedService() != null) { }
        services.clearStartedServices();
    }

    /**
     * Setup may itself start or stop the service; clearing both records means the first
     * assertRestarted() sees only what a click caused.
     */
    NotificationSetting_Activity open() {
        NotificationSetting_Activity activity = Robolectric.buildActivity(NotificationSetting_Activity.class).setup().get();
        while (services.getNextStoppedService() != null) { }
        services.clearStartedServices();
        return activity;
    }

    @Test
    public void controlCentreOffIsStoredAndRestartsShade_themeEntryOpensTheme() {
        NotificationSetting_Activity activity = open();
        // The switch starts checked, so one click turns control off.
        assertTrue(activity.controlCenterSwitch.isChecked());
        activity.controlCenterSwitch.performClick();
        // true is the default here, so this passes only if false was actually stored under
        // enable_control.
        assertFalse(app.getSharedPreferences("io_monster_sdk", 0).getBoolean("enable_control", true));
        assertRestarted();

        activity.themeLayout.performClick();
        assertEquals(NotificationThemeMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clockBoxesStayExclusive() {
        NotificationSetting_Activity activity = open();
        // Analog is the starting choice.
        assertTrue(activity.analogClockCheckBox.isChecked());

        activity.digitalClockCheckBox.performClick();
        assertTrue(activity.digitalClockCheckBox.isChecked());
        assertFalse(activity.analogClockCheckBox.isChecked());
        // Digital is stored as 2 and analog as 1; the default 0 would show that nothing was
        // written.
        assertEquals(2, activity.notificationPrefs.getInt("notificationClock", 0));
        assertRestarted();

        activity.analogClockCheckBox.performClick();
        assertTrue(activity.analogClockCheckBox.isChecked());
        assertFalse(activity.digitalClockCheckBox.isChecked());
        assertEquals(1, activity.notificationPrefs.getInt("notificationClock", 0));
        assertRestarted();

        // Unchecking analog forces digital on.
        activity.analogClockCheckBox.performClick();
        assertTrue(activity.digitalClockCheckBox.isChecked());
        assertFalse(activity.analogClockCheckBox.isChecked());
        assertEquals(2, activity.notificationPrefs.getInt("notificationClock", 0));
        assertRestarted();
    }
}
