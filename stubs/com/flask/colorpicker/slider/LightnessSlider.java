// Stand-in for the colour picker library's LightnessSlider: a plain view held by the layout (nothing calls into it).
package com.flask.colorpicker.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LightnessSlider extends View {
    /**
     * Draws nothing and takes no drags, unlike the library's lightness bar.
     */
    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
