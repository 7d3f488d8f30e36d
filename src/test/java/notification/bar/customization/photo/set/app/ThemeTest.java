/*
 * Walks the two ways a shade background is chosen on NotificationThemeMainActivity. One is tapping
 * a built-in wallpaper and applying it from WallpaperPreviewActivity; the other is picking a
 * photo, cropping it in CropIconActivity and saving it. Both paths write the choice to the
 * NotificationShade preferences, restart MyService and return to the theme screen with CLEAR_TOP.
 * Robolectric only records the activities and services that get started, so the test builds each
 * next screen from its recorded intent and creates MyService itself. It then checks that the
 * service's shade view shows the chosen image.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import app.fragment.ImageCropFragment;
import app.settings.WallpaperList;
import notification.bar.customization.photo.set.app.activity.CropIconActivity;
import notification.bar.customization.photo.set.app.activity.NotificationThemeMainActivity;
import notification.bar.customization.photo.set.app.activity.WallpaperPreviewActivity;
import notification.bar.customization.photo.set.app.service.MyService;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private; this is the file each apply step is checked against.
     */
    private final SharedPreferences shade = app.getSharedPreferences("NotificationShade", 0);
    private ServiceController<MyService> controller;

    @After
    public void tearDown() {
        // Destroys the service only when a test created one and its static instance is still set.
        if (controller != null && MyService.instance != null) controller.destroy();
    }

    private NotificationThemeMainActivity theme() {
        return Robolectric.buildActivity(NotificationThemeMainActivity.class).setup().get();
    }

    // The service restart the app asked for, then a start of MyService as the system would do.
    private MyService restartedService() {
        // A restart is recorded as a stop of MyService followed by a start; reading both consumes
        // them, so a later call sees only new records.
        assertEquals(new ComponentName(app, MyService.class), shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(new ComponentName(app, MyService.class), shadowOf(app).getNextStartedService().getComponent());
        // Only create() is driven, so the shade checks rely on what the service sets up in
        // onCreate.
        controller = Robolectric.buildService(MyService.class).create();
        return controller.get();
    }

    private void assertBackToTheme(Activity from) {
        Intent back = shadowOf(from).getNextStartedActivity();
        assertEquals(NotificationThemeMainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP makes the return drop the preview or crop screens stacked above the theme
        // screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void tappedWallpaperIsAppliedToShade() {
        NotificationThemeMainActivity activity = theme();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(24, grid.getAdapter().getItemCount());
        // Position 3 is the fourth wallpaper: the stored index is 3 and the drawable is wall_4.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), open.getComponent().getClassName());
        // Besides starting the preview, the tap leaves the chosen index in the static
        // WallpaperList.currentIndex.
        assertEquals(3, WallpaperList.currentIndex);

        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.linApplyWallpaper).performClick();
        // wallpaperType 1 marks a built-in wallpaper; the photo path below stores type 2 and a
        // file path instead.
        assertEquals(1, shade.getInt("wallpaperType", 0));
        assertEquals(3, shade.getInt("wallpaperIndex", 0));
        assertBackToTheme(preview);

        // getCreatedFromResId ties the service's background to wall_4, the resource one past index
        // 3.
        BitmapDrawable background = (BitmapDrawable) restartedService().shade.getBackground();
        assertEquals(R.drawable.wall_4, shadowOf(background).getCreatedFromResId());
    }

    @Test
    public void pickedPhotoIsCroppedSavedAndAppliedToShade() throws Exception {
        NotificationThemeMainActivity activity = theme();
        // The image picker is on page 1; idling lets the pager build that page before
        // findViewById.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.linImagePicker).performClick();
        // The picker goes through a chooser, so the GET_CONTENT request is the chooser's
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());

        // A 200 x 100 PNG served for this content URI gives the app real pixels when it decodes
        // the picked image.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Answering RESULT_OK with the URI makes the theme screen start CropIconActivity for a
        // result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropIconActivity.class.getName(), crop.getComponent().getClassName());
        CropIconActivity cropper = Robolectric.buildActivity(CropIconActivity.class, crop).setup().get();
        assertTrue(shadowOf(cropper).clickMenuItem(R.id.menuImageCrop));
        Bitmap cropped = ImageCropFragment.selectedBitmap;
        // Being strictly smaller than 200 x 100 in both sides shows that a region was cut, not the
        // whole image copied.
        assertTrue(cropped.getWidth() < 200 && cropped.getHeight() < 100);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());

        // The cropper's own result intent is fed back; the save button is only checked as visible
        // after this.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        View save = activity.findViewById(R.id.img_set_image);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(2, shade.getInt("wallpaperType", 0));
        // The photo is saved to a file and its path is stored, so the path must name an existing
        // file.
        assertTrue(new File(shade.getString("wallpaperPath", "")).isFile());
        assertBackToTheme(activity);

        Bitmap shown = ((BitmapDrawable) restartedService().shade.getBackground()).getBitmap();
        // Matching sizes show that the service shows the cropped bitmap, not the 200 x 100 source.
        assertEquals(cropped.getWidth(), shown.getWidth());
        assertEquals(cropped.getHeight(), shown.getHeight());
    }
}
