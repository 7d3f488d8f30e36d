/*
 * Runs as a foreground service that keeps an invisible 12 dp touch strip across the top of the
 * screen. A downward drag on the strip adds a full-screen window holding a ViewPager of
 * QuickSettingsPagerAdapter pages over the saved wallpaper. Both windows are built in onCreate;
 * the shade is only attached and detached later, with shadeShown keeping add and remove in step.
 * onDestroy takes both windows down and detaches the adapter.
 */
package notification.bar.customization.photo.set.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;
import androidx.viewpager.widget.ViewPager;

import app.settings.WallpaperList;
import quicksettings.panel.QuickSettingsPagerAdapter;

import notification.bar.customization.photo.set.app.R;

/**
 * The notification shade: a thin handle over the top edge of the screen; pulling it down lays
 * the shade (QuickSettingsPagerAdapter's page on the chosen wallpaper) over other apps.
 */
public class MyService extends Service {

    /**
     * The running instance, for the shade's buttons to close it through closeShade().
     */
    public static MyService instance;

    public WindowManager windowManager;
    public View handle;
    public FrameLayout shade;
    public QuickSettingsPagerAdapter adapter;
    public WindowManager.LayoutParams handleParams, shadeParams;
    /**
     * WindowManager throws when a view is added twice or removed while not attached, so every add
     * and remove checks this flag.
     */
    public boolean shadeShown;
    /**
     * Raw screen Y at ACTION_DOWN, the base for measuring the drag.
     */
    public float downY;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Notification id 1; StatusBarServices uses 2, so both services can be in the foreground
        // at once.
        startForeground(1, notification(this, "shade", R.string.shade_channel));
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older releases take
        // TYPE_SYSTEM_ALERT.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        handle = new View(this);
        // Height in pixels: for example 12 dp at density 2.75 is 33 px, which is also the drag
        // threshold below.
        handleParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (12 * getResources().getDisplayMetrics().density), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        handleParams.gravity = Gravity.TOP;
        // A pull further down than the handle is tall opens the shade.
        handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getRawY() - downY > handleParams.height) {
                    open();
                }
                // Returning true at ACTION_DOWN is what keeps the MOVE events of the gesture
                // coming to this listener.
                return true;
            }
        });
        windowManager.addView(handle, handleParams);

        // Back closes the shade.
        shade = new FrameLayout(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Both the down and up of Back land here; the second closeShade call finds the
                // shade already gone and does nothing.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    closeShade();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        // The background is fixed when the service is created; a new wallpaper choice needs a
        // service restart.
        shade.setBackground(wallpaper());
        ViewPager pager = new ViewPager(this);
        adapter = new QuickSettingsPagerAdapter(this);
        pager.setAdapter(adapter);
        shade.addView(pager);
        // Unlike the handle, this window lacks FLAG_NOT_FOCUSABLE, so it can take key focus and
        // receive Back.
        shadeParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        shadeParams.gravity = Gravity.TOP;
    }

    // wallpaperType 2: the saved photo; 1: the built-in wallpaper applied in the preview; else the first one.
    public Drawable wallpaper() {
        SharedPreferences prefs = getSharedPreferences("NotificationShade", MODE_PRIVATE);
        int type = prefs.getInt("wallpaperType", 0);
        // Type 2 decodes the file path saved under wallpaperPath.
        if (type == 2) {
            return new BitmapDrawable(getResources(), BitmapFactory.decodeFile(prefs.getString("wallpaperPath", "")));
        }
        // Any type other than 1 or 2, including none saved, falls back to index 0.
        int index = type == 1 ? prefs.getInt("wallpaperIndex", 0) : 0;
        return getResources().getDrawable(WallpaperList.wallpapers[index].position);
    }

    public void open() {
        if (!shadeShown) {
            windowManager.addView(shade, shadeParams);
            shadeShown = true;
        }
    }

    // Closes the shade.
    public void closeShade() {
        if (shadeShown) {
            windowManager.removeView(shade);
            shadeShown = false;
        }
    }

    @Override
    public void onDestroy() {
        closeShade();
        // The handle is always attached in onCreate, so it is removed without a check.
        windowManager.removeView(handle);
        // The pager hands its page to the adapter's destroyItem, which stops the refresh.
        ((ViewPager) shade.getChildAt(0)).setAdapter(null);
        // Cleared so callers of instance no longer reach a destroyed service.
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients start the service but cannot bind to it.
        return null;
    }

    // The notification a foreground service shows, on its own channel from Android O on.
    public static Notification notification(Context context, String channel, int name) {
        // Creating a channel with an existing id only updates it, so this runs on every start.
        // IMPORTANCE_LOW shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channel, context.getString(name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(name))
                .build();
    }
}
