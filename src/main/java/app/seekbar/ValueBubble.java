/*
 * Draws a morphing bubble (CheckMorphDrawable) behind a single value TextView. The constructor
 * reads styled attributes for the text appearance, colour and elevation, then sizes a square label
 * area through setLabel; onMeasure and onLayout derive every size from that bubbleSize. Attaching
 * to a window starts the grow animation, and detaching cancels its pending frame. The drawable
 * reports checked and unchecked events to this view, which shows its text when unchecked and
 * passes both events to its parent if the parent implements the same listener.
 */
package app.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.drawable.CheckMorphDrawable;
import app.ui.outline.PathOutlineProvider;

import notification.bar.customization.photo.set.app.R;

public class ValueBubble extends ViewGroup
        implements CheckMorphDrawable.Listener
{
    public CheckMorphDrawable slider;

    /**
     * Extra height added below the bubble in onMeasure.
     */
    public int offset;

    public TextView valueText;

    /**
     * Side of the square text area, set by setLabel as the larger of the label's measured width
     * and height.
     */
    public int bubbleSize;

    public ValueBubble(Context context, AttributeSet attrs, int defStyleAttr, String min, int max, int curVal)
    {
        super(context, attrs, defStyleAttr);
        setVisibility(View.VISIBLE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar, R.attr.discreteSeekBarStyle,
                R.style.Widget_DiscreteSeekBar);
        // 4 dp is truncated to whole pixels and then doubled; at density 2.5 that gives 10, then
        // 20 px. The value serves as view padding, as the text's side padding and as the
        // drawable's bottom inset.
        int padding = (int) (4 * dm.density) * 2;
        int numericTextAppearance = ta.getResourceId(R.styleable.DiscreteSeekBar_dsb_indicatorTextAppearance, R.style.Widget_DiscreteIndicatorTextAppearance);
        valueText = new TextView(context);
        valueText.setPadding(padding, 0, padding, 0);
        valueText.setTextAppearance(context, numericTextAppearance);
        valueText.setGravity(Gravity.CENTER);
        valueText.setText(min);
        valueText.setMaxLines(1);
        valueText.setSingleLine(true);
        valueText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // The label stays hidden until onUnchecked makes it visible.
        valueText.setVisibility(INVISIBLE);
        setPadding(padding, padding, padding, padding);
        // Sizes the bubble from the minimum value's text.
        setLabel(min);
        offset = curVal;
        ColorStateList colorStateList = ta.getColorStateList(R.styleable.DiscreteSeekBar_dsb_indicatorColor);
        slider = new CheckMorphDrawable(colorStateList, max);
        // The callback lets the drawable invalidate itself and schedule frames through this view,
        // and verifyDrawable accepts it.
        slider.setCallback(this);
        slider.listener = this;
        slider.bottomInset = padding;
        float elevation = ta.getDimension(R.styleable.DiscreteSeekBar_dsb_indicatorElevation, 8 * dm.density);
        setElevation(elevation);
        // The outline follows the drawable's path, so the elevation shadow takes the bubble's
        // shape.
        setOutlineProvider(new PathOutlineProvider(slider));
        ta.recycle();
    }

    // Grows the drawable from its current scale to full size, taking up to 250 ms
    public void animateIn()
    {
        // Any pending frame is removed first, so a restart never leaves two update runnables
        // queued.
        slider.unscheduleSelf(slider.updater);
        slider.reverse = false;
        float scale = slider.currentScale;
        if (scale < 1.0F) {
            slider.running = true;
            slider.startScale = scale;
            // The time scales with the distance still to grow; a scale of 0.4 gives 0.6 × 250 =
            // 150 ms.
            slider.duration = (int) ((1.0F - scale) * 250.0F);
            long now = SystemClock.uptimeMillis();
            slider.startTime = now;
            slider.scheduleSelf(slider.updater, now + 16L);
        } else {
            // Already at full size, so the drawable is finished immediately.
            slider.finishAnimation();
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        animateIn();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancels the queued frame so the drawable does not keep updating after the view leaves
        // its window.
        slider.unscheduleSelf(slider.updater);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int textLeft = getPaddingLeft();
        int textTop = getPaddingTop();
        int textRight = getWidth() - getPaddingRight();
        int textBottom = getHeight() - getPaddingBottom();
        // The text fills a bubbleSize square at the top left inside the padding, while the
        // drawable covers the whole padded area, including the arrow and offset height.
        valueText.layout(textLeft, textTop, textLeft + bubbleSize, textTop + bubbleSize);
        slider.setBounds(textLeft, textTop, textRight, textBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = bubbleSize + getPaddingLeft() + getPaddingRight();
        int bodyHeight = bubbleSize + getPaddingTop() + getPaddingBottom();
        // A square's diagonal is about 1.41 times its side, and half the excess becomes the arrow.
        // The cast applies before the integer division: bubbleSize 40 gives 16.4, then 16, then 8.
        int arrowHeight = (int) (bubbleSize * 1.41F - bubbleSize) / 2;
        // With bubbleSize 40, padding 20 and offset 0, the height is 8 + 80 + 0 = 88.
        int totalHeight = arrowHeight + bodyHeight + offset;
        setMeasuredDimension(width, totalHeight);
    }

    @Override
    public boolean verifyDrawable(Drawable dr)
    {
        return dr == slider || super.verifyDrawable(dr);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // The drawable is painted first so the text lands on top of it.
        slider.draw(canvas);
        super.dispatchDraw(canvas);
    }


    @Override
    public void onUnchecked()
    {
        valueText.setVisibility(VISIBLE);
        if(getParent() instanceof CheckMorphDrawable.Listener) {
            ((CheckMorphDrawable.Listener)getParent()).onUnchecked();
        }
    }

    @Override
    public void onChecked()
    {
        if(getParent() instanceof CheckMorphDrawable.Listener) {
            ((CheckMorphDrawable.Listener)getParent()).onChecked();
        }
    }

    public void setLabel(String str)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The measured text carries a leading '-', so the size also covers that character.
        valueText.setText("-" + str);
        int wSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST);
        int hSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST);
        valueText.measure(wSpec, hSpec);
        // Taking the larger dimension keeps the area square.
        bubbleSize = Math.max(valueText.getMeasuredWidth(), valueText.getMeasuredHeight());
        removeView(valueText);
        // Re-adding gives the child layout params of the new square size.
        addView(valueText, new FrameLayout.LayoutParams(bubbleSize, bubbleSize, Gravity.TOP | Gravity.LEFT));
    }


    public CharSequence getValue()
    {
        return valueText.getText();
    }

    /**
     * Changes only the text; bubbleSize is not recomputed, so a longer value keeps the old size.
     */
    public void setValue(CharSequence text)
    {
        valueText.setText(text);
    }
}
