// Stand-in for the Android Image Cropper library's CropImageView: an ImageView holding a bitmap and a
// crop window (in bitmap pixels) that a one-finger drag moves; getCroppedImage() cuts that window out.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public Bitmap bitmap;
    public Rect window;
    public final Paint outlinePaint = new Paint();
    public final Rect downWindow = new Rect();
    public float downX, downY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm == null) {
            window = null;
        } else {
            int dx = bm.getWidth() / 10, dy = bm.getHeight() / 10;
            window = new Rect(dx, dy, bm.getWidth() - dx, bm.getHeight() - dy);
        }
        invalidate();
    }

    // Bitmap pixels -> view coordinates: drawable scale, then the image matrix, then the padding.
    public Matrix bitmapToView() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        if (d != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            m.setScale(d.getIntrinsicWidth() / (float) bitmap.getWidth(), d.getIntrinsicHeight() / (float) bitmap.getHeight());
        }
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only a white outline over the image; the library also dims the area outside the
        // window and draws handles and guidelines.
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF r = new RectF(window);
        bitmapToView().mapRect(r);
        canvas.drawRect(r, outlinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // A drag only moves the window, clamped inside the bitmap; the library also resizes it
        // from its edges and corners.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downWindow.set(window);
                return true;
            case MotionEvent.ACTION_MOVE:
                Matrix inverse = new Matrix();
                bitmapToView().invert(inverse);
                float[] delta = {event.getX() - downX, event.getY() - downY};
                inverse.mapVectors(delta);
                int dx = Math.max(-downWindow.left, Math.min(bitmap.getWidth() - downWindow.right, Math.round(delta[0])));
                int dy = Math.max(-downWindow.top, Math.min(bitmap.getHeight() - downWindow.bottom, Math.round(delta[1])));
                window.set(downWindow);
                window.offset(dx, dy);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }
}
