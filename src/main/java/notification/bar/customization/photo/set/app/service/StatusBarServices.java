/*
 * Runs as a foreground service that attaches or removes a coloured overlay strip, depending on
 * StatusBarPrefs each time it is started. The added flag tells a first start, which hands the work
 * to OverlayAttachTask, from a later start, which only recolours the strip through setupImage.
 * removeStrip and onDestroy share the same guard, so stopping twice does no harm.
 */
package notification.bar.customization.photo.set.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.IBinder;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.settings.StatusBarPrefs;
import app.statusbar.OverlayAttachTask;

import notification.bar.customization.photo.set.app.R;

/**
 * Lays a strip of the chosen colour over the status bar while the switch is on. Started again,
 * it recolours the strip; started with the switch off, it takes the strip away and stops.
 */
public class StatusBarServices extends Service {

    public Context context;
    public WindowManager windowManager;
    public RelativeLayout layout;
    public ImageView imageView;
    public Point displaySize = new Point();
    public WindowManager.LayoutParams layoutParams;
    public boolean added;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        if (new StatusBarPrefs(this).isEnabled()) {
            // Notification id 2, separate from the shade service's id 1.
            startForeground(2, MyService.notification(this, "status_bar", R.string.status_bar_channel));
            // Recolouring in place needs the strip already in the window. Before that, attaching
            // is left to OverlayAttachTask with this service.
            if (added) {
                setupImage();
            } else {
                new OverlayAttachTask(this, "StatusBar").run();
            }
        } else {
            removeStrip();
            stopForeground(true);
            stopSelf();
        }
        // After being killed, the system restarts the service and calls this again. The intent is
        // never read, so a null one on restart does no harm.
        return START_STICKY;
    }

    // Fills the strip with the stored colour; the image joins the layout the first time.
    public void setupImage() {
        imageView.setBackgroundColor(StatusBarPrefs.prefs.getInt("key_color", 0));
        // addView throws for a child that already has a parent, so the image is added only on the
        // first setup.
        if (imageView.getParent() == null) {
            layout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeStrip() {
        if (added) {
            windowManager.removeView(layout);
            added = false;
        }
    }

    @Override
    public void onDestroy() {
        removeStrip();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
