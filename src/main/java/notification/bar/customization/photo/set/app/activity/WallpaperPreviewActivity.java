/*
 * Shows WallpaperList.wallpapers[currentIndex] full size. Apply saves wallpaperType 1 and the
 * index in the NotificationShade preferences, restarts MyService so the shade picks them up, and
 * returns to NotificationThemeMainActivity.
 */
package notification.bar.customization.photo.set.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.WallpaperList;

import notification.bar.customization.photo.set.app.R;
import notification.bar.customization.photo.set.app.service.MyService;

/**
 * Shows the wallpaper tapped in the grid (WallpaperList.currentIndex); Apply makes it the
 * notification shade's background.
 */
public class WallpaperPreviewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_preview);
        ((ImageView) findViewById(R.id.imgWallpaperPreview))
                .setImageResource(WallpaperList.wallpapers[WallpaperList.currentIndex].position);

        findViewById(R.id.linApplyWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("NotificationShade", MODE_PRIVATE).edit();
                editor.putInt("wallpaperType", 1);
                editor.putInt("wallpaperIndex", WallpaperList.currentIndex);
                // commit writes synchronously, so the values are stored before the restarted
                // service reads them.
                editor.commit();

                // MyService reads the wallpaper only when it builds the shade in onCreate. It is
                // therefore stopped before being started, since a start alone would leave the old
                // background.
                stopService(new Intent(WallpaperPreviewActivity.this, MyService.class));
                startService(new Intent(WallpaperPreviewActivity.this, MyService.class));

                Intent intent = new Intent(WallpaperPreviewActivity.this, NotificationThemeMainActivity.class);
                // CLEAR_TOP brings back the existing theme screen and closes the screens above it,
                // this preview included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
