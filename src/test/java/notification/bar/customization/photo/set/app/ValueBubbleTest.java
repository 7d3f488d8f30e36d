/*
 * Checks the seekbar value bubble: ValueBubble measures to a square big enough for its text and
 * animates open once attached to a window, and BubblePopup slides its indicator under a given x.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.seekbar.BubblePopup;
import app.seekbar.ValueBubble;

@RunWith(RobolectricTestRunner.class)
public class ValueBubbleTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bubbleIsSquareAndOpensThenShowsItsText() {
        ValueBubble bubble = new ValueBubble(activity, null, 0, "100", 255, 0);
        // UNSPECIFIED lets the bubble pick its own size, so the measured width is bubbleSize plus
        // the horizontal padding.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        bubble.measure(unspecified, unspecified);
        assertEquals(bubble.bubbleSize + bubble.getPaddingLeft() + bubble.getPaddingRight(), bubble.getMeasuredWidth());
        assertEquals(bubble.bubbleSize, bubble.valueText.getMeasuredWidth());
        assertEquals(bubble.bubbleSize, bubble.valueText.getMeasuredHeight());
        // The square must fit "-100", one character wider than the "100" given, so the text fits
        // with a sign in front.
        assertTrue(bubble.bubbleSize >= bubble.valueText.getPaint().measureText("-100"));

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bubble);
        // Before any frame runs, the scale is 0 and the text is hidden; 500 ms of looper time lets
        // the open animation reach scale 1 and show the text.
        assertEquals(0F, bubble.slider.currentScale, 0F);
        assertEquals(View.INVISIBLE, bubble.valueText.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1F, bubble.slider.currentScale, 0F);
        assertEquals(View.VISIBLE, bubble.valueText.getVisibility());
    }

    @Test
    public void popupMovesIndicatorToAnchor() {
        BubblePopup popup = new BubblePopup(activity, null, 0, "100", 255, 0);
        BubblePopup.BubbleContainer container = popup.bubble;
        // The width is fixed at 1000, so x 300 lies well inside; the height is left free.
        container.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        container.layout(0, 0, 1000, container.getMeasuredHeight());
        popup.updatePosition(300);
        // The indicator is centred on x 300: its left edge sits half its width to the left of it.
        assertEquals(300 - container.indicator.getWidth() / 2, container.indicator.getLeft());
    }
}
