/*
 * Checks FavoriteDatabase's reads and removal against rows written straight into its fav table
 * with NAME and PATH columns, so the test does not depend on any add method. getFavorites() must
 * return entries in insertion order with name and path filled. removeFavorite() must match on path
 * and leave the list unchanged for an unknown path.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.favorite.FavoriteDatabase;
import app.favorite.FavoriteEntry;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDatabaseTest {

    @Test
    public void storedFavouritesAreListedAndRemovedByPath() {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        SQLiteDatabase writable = db.getWritableDatabase();
        // Each row's path is com.example. plus the lowercased name; for example, Maps gives
        // com.example.maps.
        for (String name : new String[]{"Notes", "Maps"}) {
            ContentValues row = new ContentValues();
            row.put("NAME", name);
            row.put("PATH", "com.example." + name.toLowerCase());
            writable.insert("fav", null, row);
        }

        List<FavoriteEntry> favorites = db.getFavorites();
        assertEquals(2, favorites.size());
        assertEquals("Notes", favorites.get(0).name);
        assertEquals("com.example.notes", favorites.get(0).path);
        assertEquals("Maps", favorites.get(1).name);
        assertEquals("com.example.maps", favorites.get(1).path);

        // An unknown path removes nothing, and both entries remain.
        db.removeFavorite("com.example.absent");
        assertEquals(2, db.getFavorites().size());
        db.removeFavorite("com.example.notes");
        favorites = db.getFavorites();
        assertEquals(1, favorites.size());
        assertEquals("com.example.maps", favorites.get(0).path);
    }
}
