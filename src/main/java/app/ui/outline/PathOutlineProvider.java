/*
 * Hands a view the current circle from CheckMorphDrawable.getPath as a convex outline.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.ui.drawable.CheckMorphDrawable;

/**
 * Gives a view the drawable's shape as its outline, so elevation casts its shadow.
 */
public class PathOutlineProvider extends ViewOutlineProvider {

    public final CheckMorphDrawable drawable;

    public PathOutlineProvider(CheckMorphDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // A circle is convex, which setConvexPath requires; the outline reflects the scale only
        // when the view asks again.
        outline.setConvexPath(drawable.getPath());
    }
}
