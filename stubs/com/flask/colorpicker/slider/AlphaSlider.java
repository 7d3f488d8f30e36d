// Stand-in for the colour picker library's AlphaSlider: a plain view held by the layout (nothing calls into it).
package com.flask.colorpicker.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AlphaSlider extends View {
    /**
     * Draws nothing and takes no drags, unlike the library's alpha bar.
     */
    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
