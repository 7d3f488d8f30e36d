package app;

import notification.bar.customization.photo.set.app.R;

/**
 * The styled attributes the value bubble reads: indicator colour at 1, elevation at 2, text
 * appearance at 6.
 */
public class StyleAttrs {
    public static final int[] attrs = R.styleable.DiscreteSeekBar;
}
