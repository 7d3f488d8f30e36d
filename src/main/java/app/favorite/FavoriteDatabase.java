/*
 * Stores favorites as name and path rows in one SQLite table named fav, where PATH is unique so a
 * path can appear at most once. Each method opens a database handle and closes it before
 * returning, so callers hold no open connection. A version change drops and recreates the table,
 * which discards every saved favorite.
 */
package app.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDatabase extends SQLiteOpenHelper{

    /**
     * Holds the handle opened by the last getFavorites call, and it is already closed when that
     * call returns.
     */
    public SQLiteDatabase dataBase;

    public FavoriteDatabase(Context context) {
        super(context, "mydb.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE fav (ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT ,PATH TEXT unique)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS fav");
        sqLiteDatabase.execSQL("CREATE TABLE fav (ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT ,PATH TEXT unique)");
    }

    public void removeFavorite(String path) {
        SQLiteDatabase mDb = getWritableDatabase();
        mDb.delete("fav", "PATH = ?", new String[]{String.valueOf(path)});
        mDb.close();
    }

    public List<FavoriteEntry> getFavorites() {
        List<FavoriteEntry> favorites = new ArrayList<>();

        dataBase = getReadableDatabase();

        Cursor cursor = dataBase.rawQuery("SELECT * FROM  fav", null);
        // Column 0 is the auto-increment ID and is left out; columns 1 and 2 are NAME and PATH in
        // table order. On an empty table, moveToFirst leaves the cursor after the last row, so the
        // loop never runs and the list comes back empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FavoriteEntry fav = new FavoriteEntry(cursor.getString(1), cursor.getString(2));
            favorites.add(fav);
            cursor.moveToNext();
        }
        cursor.close();

        if (dataBase != null) {
            dataBase.close();
        }

        return favorites;
    }

}
