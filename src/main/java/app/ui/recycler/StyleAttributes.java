/*
 * Holds four attribute resource ids in one public constant array.
 */
package app.ui.recycler;

public final class StyleAttributes {

    // Attribute resource ids
    public static final int[] attributeIds = new int[] {
            2130968681,
            2130968683,
            2130969539,
            2130969540
    };
}
