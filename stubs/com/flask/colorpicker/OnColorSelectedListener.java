// Stand-in for the colour picker library's OnColorSelectedListener: told the colour where the finger lifts.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
