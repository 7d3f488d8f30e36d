/*
 * Holds one favorite's name and path; the no-argument constructor leaves both null.
 */
package app.favorite;

public class FavoriteEntry {
    public String name;
    public String path;

    public FavoriteEntry() {
    }

    public FavoriteEntry(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
