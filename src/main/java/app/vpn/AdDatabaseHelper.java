/*
 * Defines the local SQLite schema for stored ad records. The database is at version 1 and holds a
 * banner table and an interstitial table; the interstitial table adds title, body and button-text
 * columns. When the version changes, both tables are dropped and rebuilt, so any stored rows are
 * discarded.
 */
package app.vpn;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AdDatabaseHelper extends SQLiteOpenHelper {
    public AdDatabaseHelper(Context ctx) {
        super(ctx, "myAds", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS myBanner (id NUMERIC, pn TEXT, imgUrl TEXT, pn_ TEXT,pn_check TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS myInterstitial (id NUMERIC, pn TEXT, imgUrl TEXT, pn_ TEXT,pn_check TEXT, title TEXT,content TEXT, btnOK TEXT, btnCancel TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any error while dropping or recreating the tables is swallowed, so an upgrade never
        // throws.
        try {
            db.execSQL("DROP TABLE IF EXISTS myBanner");
            db.execSQL("DROP TABLE IF EXISTS myInterstitial");
            onCreate(db);
        } catch (Exception ignored) {
        }
    }
}
