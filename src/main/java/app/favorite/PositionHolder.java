/*
 * Wraps one mutable int position in an object.
 */
package app.favorite;

public class PositionHolder {
    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }

}
