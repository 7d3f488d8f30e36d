/*
 * Draws a filled disc in the colour its state picks from colorStateList, with a radius scaled by
 * currentScale. The updater runnable animates that scale, rescheduling itself through the
 * drawable's callback about every 16 ms. A caller sets startTime, startScale, duration and reverse
 * before updater first runs. finishAnimation then pins the scale to 0 or 1 and reports to the
 * listener. getPath rebuilds one shared Path, so draw and an outline provider read the same shape.
 */
package app.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The value bubble's shape: a disc in the colour of a colour state list that grows open (or
 * shrinks closed when reverse is set) one frame per run of updater, and tells its listener when
 * it is done.
 */
public class CheckMorphDrawable extends Drawable {

    public interface Listener {
        void onUnchecked();

        void onChecked();
    }

    public final ColorStateList colorStateList;
    public final int size;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public Listener listener;
    public int bottomInset;
    public float currentScale;
    public float startScale;
    public boolean reverse;
    public boolean running;
    public int duration;
    public long startTime;

    public final Runnable updater = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Fraction of the duration that has passed, capped at 1; a duration of 0 or less
            // finishes on the first run. Example: with duration 200, a run 100 ms after startTime
            // gives 0.5.
            float done = duration > 0 ? Math.min(1F, (now - startTime) / (float) duration) : 1F;
            // Forward goes from startScale to 1 and reverse from startScale to 0. At done 0.5,
            // startScale 0.2 gives 0.6 forward, and startScale 1 gives 0.5 in reverse.
            currentScale = reverse ? startScale * (1F - done) : startScale + (1F - startScale) * done;
            invalidateSelf();
            if (done >= 1F) {
                finishAnimation();
            } else {
                scheduleSelf(this, now + 16L);
            }
        }
    };

    public CheckMorphDrawable(ColorStateList colorStateList, int size) {
        this.colorStateList = colorStateList;
        this.size = size;
    }

    // Ends the animation: opened, the listener hears onUnchecked; closed, onChecked.
    public void finishAnimation() {
        // Dropping any pending frame lets this be called early without a late updater run
        // overwriting the final scale.
        unscheduleSelf(updater);
        running = false;
        currentScale = reverse ? 0F : 1F;
        invalidateSelf();
        if (listener != null) {
            if (reverse) {
                listener.onChecked();
            } else {
                listener.onUnchecked();
            }
        }
    }

    // The disc at the current scale, kept bottomInset above the bottom of the bounds.
    public Path getPath() {
        Rect bounds = getBounds();
        // Example: 100 by 120 bounds with bottomInset 30 give min(100, 90) / 2 = 45 at full scale.
        // The centre sits half the width below the top.
        float radius = Math.min(bounds.width(), bounds.height() - bottomInset) / 2F * currentScale;
        // The same Path object is returned on every call, so a caller must not keep it across
        // calls.
        path.reset();
        path.addCircle(bounds.exactCenterX(), bounds.top + bounds.width() / 2F, Math.max(radius, 0F), Path.Direction.CW);
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(colorStateList.getColorForState(getState(), colorStateList.getDefaultColor()));
        canvas.drawPath(getPath(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
