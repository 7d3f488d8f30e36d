/*
 * Shows a floating value indicator in its own window: a full-width FrameLayout container holding
 * one ValueBubble, slid horizontally to follow an anchor. The anchor x is the offset stored in
 * location[0] plus the anchor's centre, and it is kept in the container's anchorX. updatePosition
 * moves the already laid-out indicator right away, and onLayout places it at the same spot on the
 * next layout pass. Check events from the bubble's drawable go up through the container to the
 * optional listener, and a checked event also dismisses the popup.
 */
package app.seekbar;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ui.drawable.CheckMorphDrawable;

public class BubblePopup
{
    public final WindowManager windowManager;
    public boolean showing;
    public BubbleContainer bubble;
    public int[] location = new int[2];
    public Point tmpPoint = new Point();

    public CheckMorphDrawable.Listener listener;

    public BubblePopup(Context context, AttributeSet attrs, int defStyleAttr, String minVal, int max, int offset)
    {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bubble = new BubbleContainer(context, attrs, defStyleAttr, minVal, max, offset);
    }

    public void dismiss()
    {
        // The view is removed only while showing is true, and the flag is cleared first, so
        // repeated dismiss calls do nothing.
        if(showing) {
            showing = false;
            windowManager.removeViewImmediate(bubble);
        }
    }

    public final void updatePosition(int anchorCenterX)
    {
        // Stored so that a later onLayout centres the indicator at the same x that is applied
        // here.
        bubble.anchorX = location[0] + anchorCenterX;
        int left = bubble.anchorX - bubble.indicator.getMeasuredWidth() / 2;
        // Shifts by the difference without a new layout pass; for example, a wanted left of 100
        // with a current left of 80 moves the indicator 20 px right.
        bubble.indicator.offsetLeftAndRight(left - bubble.indicator.getLeft());
        // A software-rendered container is invalidated here so the moved child is redrawn.
        if(!bubble.isHardwareAccelerated()) {
            bubble.invalidate();
        }
    }

    public class BubbleContainer extends FrameLayout implements CheckMorphDrawable.Listener
    {
        public ValueBubble indicator;

        public int anchorX;


        public BubbleContainer(Context context, AttributeSet attrs, int defStyleAttr,
                               String minVal, int max, int offset)
        {
            super(context);
            indicator = new ValueBubble(context, attrs, defStyleAttr, minVal, max, offset);
            FrameLayout.LayoutParams wrapContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            addView(indicator, wrapContent);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b)
        {
            int arrowWidth = indicator.getMeasuredWidth();
            // Centres the indicator on anchorX; for example, anchorX 300 with a measured width of
            // 60 gives left 270.
            int left = anchorX - arrowWidth / 2;
            int top = 0;
            indicator.layout(left, top, left + indicator.getMeasuredWidth(), top + indicator.getMeasuredHeight());
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // Width takes the whole offered size so the indicator can slide anywhere across it,
            // and height fits the indicator alone.
            int w = MeasureSpec.getSize(widthMeasureSpec);

            int h = indicator.getMeasuredHeight();
            setMeasuredDimension(w, h);
        }


        @Override
        public void onUnchecked()
        {
            if (listener != null)
                listener.onUnchecked();
        }

        @Override
        public void onChecked()
        {
            if (listener != null)
                listener.onChecked();
            // The listener hears the checked event before the popup removes itself.
            dismiss();
        }
    }
}
