/*
 * When run, builds an overlay window the size of the status bar for StatusBarServices and attaches
 * it. The window manager, layout, image view, display size and layout params it creates are
 * written back into the service as shared state. The added flag is set only after addView returns.
 * The label is stored but not read by run.
 */
package app.statusbar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import notification.bar.customization.photo.set.app.service.StatusBarServices;

public class OverlayAttachTask
        implements Runnable {
    public final StatusBarServices service;
    public final String label;

    @Override
    public void run() {
        // "window" is the value of Context.WINDOW_SERVICE.
        this.service.windowManager = ((WindowManager)this.service.context.getSystemService("window"));
        this.service.layout = new RelativeLayout(this.service.context);
        this.service.imageView = new ImageView(this.service.context);
        this.service.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.service.setupImage();
        // Fills displaySize with the screen size, and its width becomes the overlay's width.
        this.service.windowManager.getDefaultDisplay().getSize(this.service.displaySize);
        // Window type: TYPE_APPLICATION_OVERLAY from Android O on, TYPE_SYSTEM_ALERT before
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        Context context = this.service.context;
        // Height of the system status bar
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the dimension was not found, and the height is then null.
        Integer statusBarHeight = identifier > 0
                ? Integer.valueOf(context.getResources().getDimensionPixelSize(identifier)) : null;
        // The window takes no focus and no touches, so input passes to whatever lies beneath, and
        // the translucent pixel format lets the image blend over the screen.
        this.service.layoutParams = new WindowManager.LayoutParams(
                this.service.displaySize.x,
                statusBarHeight.intValue(),
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSLUCENT);
        // Pins the overlay to the top edge of the screen.
        this.service.layoutParams.gravity = Gravity.TOP;
        // From Android P the overlay may extend into a display cutout on the short edges, so it
        // can cover the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            this.service.layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Logs the value of added from before this attach.
        Log.i("OverlayAttachTask", "addView: " + this.service.added);
        this.service.windowManager.addView(this.service.layout, this.service.layoutParams);
        // Set only after addView returns, so a failed addView leaves the flag unchanged.
        this.service.added = true;
    }

    public OverlayAttachTask(StatusBarServices services, String label) {
        this.service = services;
        this.label = label;
    }
}
