// Stand-in for the colour picker library's OnColorChangedListener: told each colour a drag passes over.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
